package com.solnerix.app.presentation.games.iqarena

import com.solnerix.app.presentation.games.arabicworld.AwQuestions
import com.solnerix.app.presentation.games.quranquest.QuestBank

import kotlin.random.Random

/** Draws arena questions from the other games' banks and the generators. */
object CrossBanks {

    fun islamic(rnd: Random): KQ {
        // Puzzle items are left out; random throws if the merged, filtered list is empty.
        val q = (QuestBank.surahBasics + QuestBank.revelation + QuestBank.prophets +
            QuestBank.surahMeanings).filter { !it.puzzle }.random(rnd)
        // Shuffle indices, not options, so the answer can be remapped: idx [2,0,1] moves answer 1
        // to position 2.
        val idx = q.options.indices.shuffled(rnd)
        return KQ(Cat.ISLAMIC, q.prompt, idx.map { q.options[it] },
            idx.indexOf(q.answer), q.explanation, q.reference)
    }

    fun islamicHistory(rnd: Random): KQ {
        val q = (QuestBank.revelation + QuestBank.prophets).random(rnd)
        val idx = q.options.indices.shuffled(rnd)
        return KQ(Cat.ISLAMIC, q.prompt, idx.map { q.options[it] },
            idx.indexOf(q.answer), q.explanation, q.reference)
    }

    fun arabic(rnd: Random): KQ {
        val q = AwQuestions.whichIs(AwQuestions.letters.random(rnd), AwQuestions.letters, rnd)
        return KQ(Cat.ARABIC, q.prompt, q.options, q.answer, q.explain, "Arabic alphabet")
    }

    fun science(rnd: Random): KQ = ScienceBank.all.filter { it.cat == Cat.SCIENCE }.random(rnd)

    fun astronomy(rnd: Random): KQ = ScienceBank.astronomy.random(rnd)

    /**
     * Any category not listed above falls through to the logic generator.
     */
    fun of(cat: Cat, rnd: Random): KQ = when (cat) {
        Cat.ISLAMIC -> islamic(rnd)
        Cat.ARABIC -> arabic(rnd)
        Cat.SCIENCE -> science(rnd)
        Cat.ASTRONOMY -> astronomy(rnd)
        Cat.MATH -> Generators.math(rnd)
        else -> Generators.logic(rnd)
    }

    /** Build a set for a category — from a curated bank if there is one, else generated fresh. */
    fun set(cat: Cat, n: Int, rnd: Random = Random(System.nanoTime())): List<KQ> {
        // Only science and astronomy have curated banks; every other
        // category comes from its generator.
        val curated = when (cat) {
            Cat.SCIENCE -> ScienceBank.all.filter { it.cat == Cat.SCIENCE }.shuffled(rnd)
            Cat.ASTRONOMY -> ScienceBank.astronomy.shuffled(rnd)
            else -> null
        }
        // Curated sets never repeat a question, but hold fewer than n when the bank is smaller.
        if (curated != null) return curated.take(n)
        // Each question is drawn independently, so a generated set may contain duplicates.
        return List(n) { of(cat, rnd) }
    }
}
