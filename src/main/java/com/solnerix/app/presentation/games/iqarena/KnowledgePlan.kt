/*
 * Builds the five-round sequence of one IQ challenge from a seed: Islamic rapid, hadith recall,
 * logic rapid, science, then long-passage recall. Every random choice comes from one Random(seed),
 * taken in statement order, so moving a draw changes which questions a given seed produces. Bank
 * questions keep their option order, while the final round shuffles each question's options and
 * remaps the answer index.
 */
package com.solnerix.app.presentation.games.iqarena

import com.solnerix.app.presentation.games.quranquest.Difficulty
import com.solnerix.app.presentation.games.quranquest.battle.BItem
import com.solnerix.app.presentation.games.quranquest.battle.BRound
import com.solnerix.app.presentation.games.quranquest.battle.RoundType
import com.solnerix.app.presentation.games.quranquest.battle.recall
import kotlin.random.Random

/** The 5-round IQ challenge, built from the question banks and passages. */
object KnowledgePlan {

    internal fun build(seed: Long): List<BRound> {
        val rng = Random(seed)
        val rapid1 = BRound(0, RoundType.RAPID, false, Difficulty.EASY,
            buildDistinct(5) { CrossBanks.islamic(rng) }.map { buildItem(it) }, 10, "Islamic Knowledge", "🕌")
        val target = BRound(1, RoundType.TARGET, false, Difficulty.EASY,
            ScienceBank.all.filter { it.cat == Cat.SCIENCE }.shuffled(rng).take(4).map { buildItem(it) }, 12, "Science", "🔬")
        val recall = recall(1, false, Difficulty.MEDIUM, rng, PassageKind.HADITH, "Hadith Recall")
        val rapid2 = BRound(2, RoundType.RAPID, false, Difficulty.MEDIUM,
            buildDistinct(5) { Generators.logic(rng) }.map { buildItem(it) }, 12, "Logic", "🧩")
        // The science questions are reused as round index 3 at MEDIUM difficulty.
        val reflex = target.copy(index = 3, difficulty = Difficulty.MEDIUM)
        // Final recall round — long passage, 6 questions
        val p = Passages.getAll().filter { it.long }.let { it[rng.nextInt(it.size)] }
        // Picking the passage needs at least one long passage, because nextInt(0) throws. take(6)
        // returns fewer items when the passage has fewer questions.
        val recall2 = BRound(4, RoundType.RECALL, false, Difficulty.HARD,
            p.questions.shuffled(rng).take(6).map { q ->
                val order = q.options.indices.shuffled(rng)
                // For options [A,B,C,D] with answer 1 and order [2,0,3,1], the round shows C,A,D,B
                // and the answer becomes 3.
                BItem(q.prompt, order.map { q.options[it] }, order.indexOf(q.answer), q.explain, q.ref)
            }, 12, "Long Passage Recall", "📖", p)
        return listOf(rapid1, recall, rapid2, reflex, recall2)
    }

    private fun buildItem(q: KQ) =
        BItem(q.prompt, q.options, q.answer, q.explain, q.ref)

    /** Draw until we have `n` questions with DISTINCT prompts (limited banks repeat — we never ask the
     *  same question twice in one test). Gives up after 60 draws. */
    private fun buildDistinct(n: Int, gen: () -> KQ): List<KQ> {
        val seen = LinkedHashMap<String, KQ>()
        var guard = 0
        // The first question drawn for each prompt is kept, in draw order. If the generator cannot
        // reach n distinct prompts within the cap, fewer than n are returned.
        while (seen.size < n && guard++ < 60) { val q = gen(); seen.putIfAbsent(q.prompt, q) }
        return seen.values.toList()
    }
}
