package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import kotlin.random.Random

object AwQuestions {

    /**
     * This is re-read from ArabicCurriculum on every access.
     */
    val letters: List<ArabicLetter> get() = ArabicCurriculum.basic

    /**
     * Wrong choices: the confusables of [l] come first (limited to the pool once it holds at
     * least 6 letters), padded with other pool letters in random order.
     */
    private fun distractors(l: ArabicLetter, pool: List<ArabicLetter>, n: Int, rnd: Random): List<ArabicLetter> {
        // A pool of fewer than 6 letters also allows confusables from outside it, so small pools
        // can still offer enough wrong choices.
        val real = ArabicCurriculum.confusablesOf(l).filter { it in pool || pool.size < 6 }
        val fill = pool.filter { it != l && it !in real }.shuffled(rnd)
        // Confusables come before the shuffled filler, so take(n) keeps them first. [l] is removed
        // again here, and a small pool can yield fewer than n letters.
        return (real.shuffled(rnd) + fill).distinct().filter { it != l }.take(n)
    }

    private fun mcq(
        prompt: String, big: String?, correct: String, wrong: List<String>,
        l: ArabicLetter?, skill: Skill, explain: String, rnd: Random,
        speak: String? = null, arabic: Boolean = false, level: Int = 1, hint: String = "",
    ): AwQuestion {
        // The correct index is the first option equal to [correct], taken after shuffling.
        val options = (wrong + correct).shuffled(rnd)
        return AwQuestion(prompt, big, options, options.indexOf(correct), l, skill, explain, speak, hint, arabic, level)
    }

    /** "Which letter is Ain?" — Arabic-glyph answers. */
    fun whichIs(l: ArabicLetter, pool: List<ArabicLetter> = letters, rnd: Random = Random): AwQuestion =
        mcq(
            "Which letter is ${l.name}?", null, l.char,
            distractors(l, pool, 3, rnd).map { it.char },
            l, Skill.RECOGNITION,
            "${l.char} is ${l.name} (${l.arabicName}). ${LetterDots.hint(l)}",
            rnd, arabic = true, hint = LetterDots.hint(l),
        )

    /** "What is this letter called?" — name the big glyph; answers are letter names. */
    fun nameOf(l: ArabicLetter, pool: List<ArabicLetter> = letters, rnd: Random = Random): AwQuestion =
        mcq(
            "What is this letter called?", l.char, l.name,
            distractors(l, pool, 3, rnd).map { it.name },
            l, Skill.RECOGNITION,
            "${l.char} is ${l.name}. Example: ${l.exampleWord} (${l.exampleTranslit}) — ${l.exampleMeaningEn}.",
            rnd, hint = LetterDots.hint(l),
        )

    /** "Which letter did you hear?" — the arabicName is spoken; Arabic-glyph choices. */
    fun listen(l: ArabicLetter, pool: List<ArabicLetter> = letters, rnd: Random = Random): AwQuestion =
        mcq(
            "Which letter did you hear?", null, l.char,
            distractors(l, pool, 3, rnd).map { it.char },
            l, Skill.LISTENING,
            "You heard ${l.name} (${l.arabicName}).",
            rnd, speak = l.arabicName, arabic = true, hint = LetterDots.hint(l),
        )

    /** "Which sound does this letter make?" — answers are transliterations. */
    fun soundOf(l: ArabicLetter, pool: List<ArabicLetter> = letters, rnd: Random = Random): AwQuestion =
        mcq(
            "Which sound does this letter make?", l.char, "\"${l.translit}\"",
            distractors(l, pool, 3, rnd).map { "\"${it.translit}\"" },
            l, Skill.RECOGNITION,
            "${l.name} sounds like \"${l.translit}\". ${l.makhraj}",
            rnd, level = 3, hint = "Where it is said: ${l.area.title}.",
        )

    /** "What does this word mean?" — wrong answers come from other words in the bank. */
    fun wordMeaning(w: ArabicCurriculum.Word, rnd: Random = Random): AwQuestion =
        mcq(
            "What does this word mean?", w.arabic, w.en,
            ArabicCurriculum.words.filter { it != w }.shuffled(rnd).take(3).map { it.en },
            ArabicCurriculum.letter(w.letters.first()), Skill.RECOGNITION,
            "${w.arabic} (${w.translit}) means \"${w.en}\". ${w.note}".trim(),
            rnd, speak = w.arabic, level = 5,
            hint = "It begins with ${w.letters.first()}.",
        )

    /** "Which word begins with Alif?" */
    fun startsWith(l: ArabicLetter, rnd: Random = Random): AwQuestion? {
        // Returns null when no word starts with the letter. Otherwise it always picks the first
        // matching word in bank order.
        val good = ArabicCurriculum.words.firstOrNull { it.letters.first() == l.char } ?: return null
        // Gives fewer than 3 wrong answers if the bank has fewer than 3 words with other first
        // letters.
        val wrong = ArabicCurriculum.words.filter { it.letters.first() != l.char }.shuffled(rnd).take(3)
        return mcq(
            "Which word begins with ${l.name} (${l.char})?", null, good.arabic,
            wrong.map { it.arabic }, l, Skill.RECOGNITION,
            "${good.arabic} (${good.translit}, ${good.en}) begins with ${l.char}.",
            rnd, arabic = true, level = 4,
        )
    }

    /** "Which is the beginning/initial form of Jeem?" */
    fun initialForm(l: ArabicLetter, rnd: Random = Random): AwQuestion =
        mcq(
            "Which is the beginning (initial) form of ${l.name}?", null, l.initial,
            distractors(l, letters.filter { !it.nonJoiner }, 3, rnd).map { it.initial },
            l, Skill.RECOGNITION,
            "${l.name} at the start of a word: ${l.initial}" +
                (if (l.nonJoiner) " — it does not join to the next letter." else "."),
            rnd, arabic = true, level = 6,
        )

    /**
     * Adaptive mix: weight each letter by [weight] (0 = mastered, 1 = weakest) so
     * weak letters repeat more often.
     */
    fun adaptiveSet(
        pool: List<ArabicLetter>,
        weight: (ArabicLetter) -> Float,
        n: Int,
        rnd: Random = Random,
    ): List<AwQuestion> {
        val weighted = buildList {
            // Each letter gets 1 + weight × 4 copies, truncated, so weight 0 gives 1 copy, 0.5
            // gives 3 and 1 gives 5. A weakest letter is therefore drawn five times as often as a
            // mastered one.
            for (l in pool) repeat((1 + weight(l) * 4).toInt()) { add(l) }
        }
        return (0 until n).map {
            // The pool must be non-empty when n > 0, because Random.nextInt(0) throws.
            val l = weighted[rnd.nextInt(weighted.size)]
            // The question kinds rotate by index in the order whichIs, nameOf, listen, so any n of
            // at least 3 includes all three.
            when (it % 3) {
                0 -> whichIs(l, pool, rnd)
                1 -> nameOf(l, pool, rnd)
                else -> listen(l, pool, rnd)
            }
        }
    }
}
