/*
 * Builds the five rounds of an Arabic-alphabet battle: a warm-up, a listening round, a look-alike
 * hunt, a target round and a mixed lightning round. Every shuffle draws from one Random created
 * from the seed. Given the same letter data, the same seed therefore yields the same rounds. Each
 * question takes distractors (look-alikes first), shuffles them together with the correct letter,
 * and stores that letter's final index as the answer.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.games.quranquest.Difficulty
import kotlin.random.Random

/**
 * Alphabet-battle content, built from [ArabicCurriculum]. Looking-alike
 * letters are paired up as distractors.
 */
object AlphabetPlan {

    /**
     * All rounds share one Random, so the order of the shuffles matters. Adding, removing or
     * reordering a round changes every round after it for the same seed.
     */
    fun build(seed: Long): List<BRound> {
        val r = Random(seed)
        val letters = ArabicCurriculum.basic
        return listOf(
            // 0 · Pick the letter for a name — easy warm start
            BRound(0, RoundType.RAPID, false, Difficulty.EASY,
                letters.filter { it.difficulty == 1 }.shuffled(r).take(5)
                    .map { buildWhichQuestion(r, letters, it) },
                seconds = 10),
            // 1 · The game speaks a letter aloud — only the right one counts
            BRound(1, RoundType.LISTEN, false, Difficulty.EASY,
                letters.shuffled(r).take(5).map {
                    // The copy keeps the generated options and answer and only adds the letter's
                    // Arabic name, which is spoken aloud.
                    buildWhichQuestion(r, letters, it,
                        prompt = "Which letter did you hear?").copy(speak = it.arabicName)
                },
                seconds = 10),
            // 2 · Hunt a letter among look-alikes
            BRound(2, RoundType.WORD_HUNT, false, Difficulty.MEDIUM,
                letters.shuffled(r).take(4).map { letter ->
                    val options = (buildDistractors(r, letters, letter, 6) + letter).shuffled(r)
                    // This round fills words rather than options. It uses up to six distractors
                    // plus the target, so seven choices when the alphabet is large enough.
                    BItem(
                        prompt = "Find the letter ${letter.name}",
                        words = options.map { it.char },
                        answer = options.indexOf(letter),
                        explanation = "${letter.char} is ${letter.name}.",
                        reference = "Arabic alphabet")
                },
                seconds = 12),
            // 3 · Hit the named letter
            BRound(3, RoundType.TARGET, false, Difficulty.MEDIUM,
                letters.filter { it.difficulty >= 2 }.shuffled(r).take(4).map {
                    // Only letters with difficulty 2 or more are drawn here, while round 0 uses
                    // difficulty 1 only.
                    buildWhichQuestion(r, letters, it, prompt = "Hit ${it.name}!")
                },
                seconds = 12),
            // 4 · Lightning — both directions
            BRound(4, RoundType.LIGHTNING, false, Difficulty.HARD,
                letters.shuffled(r).let { queue ->
                    (0 until 24).map { i ->
                        val letter = queue[i % queue.size]
                        // The queue is cycled with i % size, so letters repeat when there are
                        // fewer than 24. Even i asks for a letter from its name, and odd i asks
                        // for the name of a shown letter.
                        if (i % 2 == 0) buildWhichQuestion(r, letters, letter)
                        else buildNameQuestion(r, letters, letter)
                    }
                },
                seconds = 30)
        )
    }

    private fun buildDistractors(r: kotlin.random.Random, letters: List<ArabicLetter>,
                                 letter: ArabicLetter, count: Int): List<ArabicLetter> {
        // Looking-alike letters first, then the rest of the alphabet.
        val confusable = ArabicCurriculum.confusablesOf(letter).shuffled(r) +
            letters.shuffled(r)
        // This drops the target and keeps only the first copy of each letter, so a look-alike is
        // not repeated from the full shuffle. It may return fewer than count letters.
        return confusable.filter { it != letter }.distinct().take(count)
    }

    private fun buildWhichQuestion(r: kotlin.random.Random, letters: List<ArabicLetter>,
                                   letter: ArabicLetter,
                                   prompt: String = "Which letter is ${letter.name}?"): BItem {
        // Three distractors plus the answer make four options. The answer index is read after
        // shuffling, so it matches the letter's final position.
        val options = (buildDistractors(r, letters, letter, 3) + letter).shuffled(r)
        return BItem(prompt = prompt,
            options = options.map { it.char },
            answer = options.indexOf(letter),
            explanation = "${letter.char} is ${letter.name} (${letter.arabicName}).",
            reference = "Arabic alphabet")
    }

    private fun buildNameQuestion(r: kotlin.random.Random, letters: List<ArabicLetter>,
                                  letter: ArabicLetter): BItem {
        val options = (buildDistractors(r, letters, letter, 3) + letter).shuffled(r)
        // The glyph is shown and the options are names, the reverse of the question built by
        // buildWhichQuestion.
        return BItem(prompt = "What is this letter called?",
            arabic = letter.char,
            options = options.map { it.name },
            answer = options.indexOf(letter),
            explanation = "${letter.char} is ${letter.name}.",
            reference = "Arabic alphabet")
    }
}
