/*
 * BattlePlan turns a seed into a five-round match: build fixes the round types and difficulty
 * tiers, and round fills each round with items drawn from the QuestBank tiers, SurahFacts or the
 * built-in ayah puzzles. Every random choice comes from one Random created from the seed and
 * passed down in turn, so a seed reproduces the same match only while the calls happen in the same
 * order. Multiple-choice questions pass through mcq, which shuffles their options.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import com.solnerix.app.presentation.games.quranquest.Difficulty
import com.solnerix.app.presentation.games.quranquest.QuestBank
import com.solnerix.app.presentation.games.quranquest.Question
import kotlin.random.Random

/**
 * Builds a seeded, shuffled match of timed challenge rounds.
 */
object BattlePlan {

    /** Ayah puzzles: words, reference, meaning. */
    private val ayahPuzzles: List<Triple<List<String>, String, String>> = listOf(
        Triple(
            listOf("بِسْمِ", "اللَّهِ", "الرَّحْمَٰنِ", "الرَّحِيمِ"),
            "Al-Fatiha 1:1", "In the name of Allah, the Most Gracious, the Most Merciful.",
        ),
        Triple(
            listOf("الْحَمْدُ", "لِلَّهِ", "رَبِّ", "الْعَالَمِينَ"),
            "Al-Fatiha 1:2", "All praise is for Allah, Lord of the worlds.",
        ),
        Triple(
            listOf("قُلْ", "هُوَ", "اللَّهُ", "أَحَدٌ"),
            "Al-Ikhlas 112:1", "Say: He is Allah, the One.",
        ),
        Triple(
            listOf("قُلْ", "أَعُوذُ", "بِرَبِّ", "النَّاسِ"),
            "An-Nas 114:1", "Say: I seek refuge with the Lord of mankind.",
        ),
        Triple(
            listOf("قُلْ", "أَعُوذُ", "بِرَبِّ", "الْفَلَقِ"),
            "Al-Falaq 113:1", "Say: I seek refuge with the Lord of the daybreak.",
        ),
        Triple(
            listOf("مَالِكِ", "يَوْمِ", "الدِّينِ"),
            "Al-Fatiha 1:4", "Master of the Day of Judgement.",
        ),
    )

    /**
     * Non-puzzle questions only; the tiers are read lazily on first use and feed the
     * multiple-choice rounds via mcq.
     */
    private val easy: List<Question> by lazy {
        (QuestBank.surahBasics + QuestBank.villageFind + QuestBank.villageTimed).filter { !it.puzzle }
    }

    private val medium: List<Question> by lazy {
        (QuestBank.revelation + QuestBank.surahMeanings + QuestBank.desertClues +
            QuestBank.prophets + QuestBank.desertTarget).filter { !it.puzzle }
    }

    private val hard: List<Question> by lazy {
        (QuestBank.tafsir + QuestBank.grandMixed).filter { !it.puzzle }
    }

    /** Arabic vocabulary for the Word Hunt round: arabic -> meaning. */
    private val vocab: List<Pair<String, String>> by lazy {
        (QuestBank.villageArabic + QuestBank.mosqueArabic + QuestBank.libraryArabic)
            .mapNotNull { q -> q.arabic?.let { it to q.options[q.answer] } }
            .distinctBy { it.first }
    }

    /**
     * The answer is kept as a position in the new order: options [a,b,c] with answer 1 and order
     * [2,0,1] become [c,a,b], and indexOf(1) gives 2, which still points at b.
     */
    private fun Question.mcq(rnd: Random): BItem {
        // Shuffle the options and realign the answer index to the new order.
        val order = options.indices.shuffled(rnd)
        return BItem(
            prompt = prompt,
            options = order.map { options[it] },
            answer = order.indexOf(answer),
            explanation = explanation, reference = reference, arabic = arabic,
        )
    }

    fun build(seed: Long): List<BRound> {
        val rnd = Random(seed)

        // The second slot is a coin flip between PUZZLE and TARGET. Removing it from the pool
        // keeps the fourth slot different: if pickA is PUZZLE, pickB is one of MEMORY, RECALL,
        // TRUE_FALSE or TARGET.
        val pickA = if (rnd.nextBoolean()) RoundType.PUZZLE else RoundType.TARGET
        val pool = listOf(RoundType.MEMORY, RoundType.RECALL, RoundType.TRUE_FALSE,
            RoundType.TARGET, RoundType.PUZZLE).filter { it != pickA }
        val pickB = pool[rnd.nextInt(pool.size)]

        // Slot order and difficulties line up by index, so slot 3 (pickB) is MEDIUM and is the one
        // flagged as the mystery round below.
        val types = listOf(RoundType.RAPID, pickA, RoundType.WORD_HUNT, pickB, RoundType.LIGHTNING)
        val difficulties = listOf(Difficulty.EASY, Difficulty.EASY, Difficulty.MEDIUM,
            Difficulty.MEDIUM, Difficulty.HARD)

        // Rounds are built in slot order and share rnd, so reordering these calls changes every
        // later draw for the same seed.
        return types.mapIndexed { i, t ->
            round(i, t, mystery = i == 3, difficulties[i], rnd)
        }
    }

    internal fun round(i: Int, type: RoundType, mystery: Boolean, d: Difficulty, rnd: Random): BRound {
        // Only RAPID, LISTEN and TARGET read this tier. The other round types take their items
        // from fixed sources.
        val tier = when (d) {
            Difficulty.EASY -> easy
            Difficulty.MEDIUM -> medium
            Difficulty.HARD -> hard
        }

        return when (type) {
            RoundType.PUZZLE -> {
                // Takes two random ayahs. Each item carries the correct word order in order, with
                // the translation as its explanation.
                val items = ayahPuzzles.shuffled(rnd).take(2).map { (words, ref, mean) ->
                    BItem(
                        prompt = "Arrange the words of the ayah",
                        explanation = mean, reference = ref,
                        order = words,
                    )
                }
                // nextInt(from, until) excludes until, so i0 falls in 0 until size - 4 and the
                // four-item slice always fits. It throws unless SurahFacts.all has at least five
                // entries.
                val i0 = rnd.nextInt(0, SurahFacts.all.size - 4)
                // The expected order is the order of SurahFacts.all within this contiguous slice.
                val chunk = SurahFacts.all.subList(i0, i0 + 4)
                val orderItem = BItem(
                    prompt = "Arrange these Surahs in Quran order",
                    explanation = chunk.joinToString(" → ") { "${it.name} (${it.number})" },
                    reference = "Mushaf order",
                    order = chunk.map { it.name },
                )
                BRound(i, type, mystery, d, items + orderItem, seconds = 25)
            }

            RoundType.WORD_HUNT -> {
                // Distractors skip the target word and any word that shares its meaning, so only
                // one choice fits the prompt. Up to six distractors plus the answer give at most
                // seven choices.
                val items = vocab.shuffled(rnd).take(4).map { (arabic, meaning) ->
                    val distractors = vocab.filter { it.first != arabic && it.second != meaning }
                        .shuffled(rnd).take(6).map { it.first }
                    val choices = (distractors + arabic).shuffled(rnd)
                    BItem(
                        prompt = "Find the word meaning \"$meaning\"",
                        answer = choices.indexOf(arabic),
                        explanation = "$arabic — $meaning",
                        reference = "Quranic vocabulary",
                        arabic = arabic, words = choices,
                    )
                }
                BRound(i, type, mystery, d, items, seconds = 12)
            }

            RoundType.RAPID, RoundType.LISTEN -> {
                // RAPID and LISTEN build the same kind of round: five shuffled tier questions with
                // 10 seconds.
                val items = tier.shuffled(rnd).take(5).map { it.mcq(rnd) }
                BRound(i, type, mystery, d, items, seconds = 10)
            }
            RoundType.TARGET -> {
                val items = tier.shuffled(rnd).take(4).map { it.mcq(rnd) }
                BRound(i, type, mystery, d, items, seconds = 12)
            }

            // Index 0 is TRUE and index 1 is FALSE. The answer follows the coin flip, not the
            // shown number.
            RoundType.TRUE_FALSE -> {
                val items = SurahFacts.all.shuffled(rnd).take(5).map { fact ->
                    val truth = rnd.nextBoolean()
                    // A false statement shows the ayat count of some other surah that differs from
                    // the true count. random throws if every surah has that same count.
                    val shown = if (truth) fact.ayat else (SurahFacts.all.map { it.ayat }.filter { it != fact.ayat }.random(rnd))
                    BItem(
                        prompt = "${fact.name} (Surah ${fact.number}) has $shown ayat.",
                        options = listOf("TRUE", "FALSE"),
                        answer = if (truth) 0 else 1,
                        explanation = "${fact.name} has ${fact.ayat} ayat.",
                        reference = "Surah ${fact.number}",
                    )
                }
                BRound(i, type, mystery, d, items, seconds = 8)
            }

            RoundType.LIGHTNING -> {
                // The tier for d is ignored here. The round draws 24 questions from the hard and
                // medium pools combined.
                val items = (hard + medium).shuffled(rnd).take(24).map { it.mcq(rnd) }
                BRound(i, type, mystery, d, items, seconds = 30)
            }

            // RECALL rounds are produced entirely by recall, which receives the same rnd.
            RoundType.RECALL -> recall(i, mystery, d, rnd)

            RoundType.MEMORY -> {
                // Multiple-choice questions on Surah facts.
                val items = SurahFacts.all.shuffled(rnd).take(3).map { fact ->
                    val wrongSurahs = SurahFacts.all.filter { it != fact }.shuffled(rnd)
                    // Each fact is randomly asked as an ayat count, a surah number or a meaning
                    // question.
                    when (rnd.nextInt(3)) {
                        0 -> { // Ayat count recall
                            // Wrong counts are filtered against the true count and de-duplicated
                            // before take(3), so the correct count appears once. There may be
                            // fewer than four options.
                            val opts = (listOf(fact.ayat) +
                                wrongSurahs.map { it.ayat }.filter { it != fact.ayat }.distinct().take(3)).shuffled(rnd)
                            BItem("How many ayat does ${fact.name} have?", opts.map { it.toString() }, opts.indexOf(fact.ayat),
                                "${fact.name} has ${fact.ayat} ayat.", "Surah ${fact.number}", card = fact)
                        }
                        1 -> { // Number recall
                            // Wrong numbers come from the first three other surahs after the
                            // shuffle. They are not filtered or de-duplicated.
                            val opts = (listOf(fact.number) + wrongSurahs.map { it.number }.take(3)).shuffled(rnd)
                            BItem("Which number is ${fact.name}?", opts.map { "Surah $it" }, opts.indexOf(fact.number),
                                "${fact.name} is Surah ${fact.number}.", "Mushaf", card = fact)
                        }
                        else -> { // Meaning recall
                            // Meanings of three other shuffled surahs serve as distractors.
                            // indexOf finds the first option equal to the true meaning.
                            val opts = (listOf(fact.meaning) + wrongSurahs.map { it.meaning }.take(3)).shuffled(rnd)
                            BItem("What does \"${fact.name}\" mean?", opts, opts.indexOf(fact.meaning),
                                "${fact.name} — ${fact.meaning}.", "Surah ${fact.number}", card = fact)
                        }
                    }
                }
                BRound(i, type, mystery, d, items, seconds = 10)
            }
        }
    }
}
