package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.iqarena.PassageKind
import com.solnerix.app.presentation.games.quranquest.Difficulty
import com.solnerix.app.presentation.games.quranquest.battle.BItem
import com.solnerix.app.presentation.games.quranquest.battle.BRound
import com.solnerix.app.presentation.games.quranquest.battle.RoundType
import com.solnerix.app.presentation.games.quranquest.battle.recall

import kotlin.random.Random

// =====================================================================
//  ROUND PLAN — seeded build (the same seed gives the same rounds)
// =====================================================================

object LiveQuizPlan {

    /**
     * Shuffles options with the seeded rnd and remaps answer. Options [A,B,C,D], answer 1 and perm
     * [2,0,3,1] give [C,A,D,B] with answer 3.
     */
    private fun LQ.toItem(rnd: Random): BItem {
        val perm = options.indices.shuffled(rnd)
        return BItem(prompt, perm.map { options[it] }, perm.indexOf(answer), explain, ref)
    }

    internal fun build(seed: Long, catId: String): List<BRound> {
        // Every random draw below uses rnd, so the order of the calls fixes the output for a seed;
        // reordering steps changes the rounds.
        val rnd = Random(seed)
        val focus = QuizCat.of(catId)
        val bank = LiveBank.of(focus).shuffled(rnd)   // bank of the chosen category
        val used = HashSet<String>()
        /** Draw n live-quiz questions from [prefer] tiers first, topping up if the bank runs low. */
        fun take(n: Int, prefer: List<Difficulty>): List<LQ> {
            // Preferred tiers come first, then the whole unused bank as a fallback; distinctBy
            // drops the repeats this concatenation creates. Returns fewer than n once the bank
            // runs out.
            val hit = bank.filter { it.d in prefer && it.prompt !in used } +
                      bank.filter { it.prompt !in used }
            val out = hit.distinctBy { it.prompt }.take(n)
            used += out.map { it.prompt }
            return out
        }
        // Mixed: each of the first three rounds draws from a randomly picked category.
        val catPool = QuizCat.entries.drop(1)        // all categories but the first entry
        fun resolveCat(isMixed: Boolean, idx: Int) =
            if (!isMixed) focus else catPool.random(rnd)
        /** Draw a round's questions: from that category's bank (Mixed) or the shared focus bank. */
        fun takeCat(isMixed: Boolean, cat: QuizCat, n: Int, prefer: List<Difficulty>): List<LQ> {
            if (!isMixed) return take(n, prefer)
            val pool = LiveBank.of(cat).shuffled(rnd).filter { it.prompt !in used }
            // sortedBy is stable, so the shuffled order holds within the preferred and
            // non-preferred groups.
            val hit = pool.sortedBy { if (it.d in prefer) 0 else 1 }.take(n)
            used += hit.map { it.prompt }
            // The top-up comes from the focus bank, so it can add questions outside cat.
            return if (hit.size < n) hit + take(n - hit.size, prefer) else hit   // top up if cat runs low
        }

        val isMixed = focus == QuizCat.MIXED
        // The categories are resolved in the order c0, c1, c2, before any question draw.
        val c0 = resolveCat(isMixed, 0); val c1 = resolveCat(isMixed, 1); val c2 = resolveCat(isMixed, 2)

        val r1 = BRound(0, RoundType.RAPID, false, Difficulty.EASY, items = takeCat(isMixed, c0, 4, listOf(E)).map { it.toItem(rnd) }, seconds = 12,
            label = "Opening · ${c0.label}", icon = c0.emoji)
        val r2 = BRound(1, RoundType.TARGET, false, Difficulty.EASY, items = takeCat(isMixed, c1, 4, listOf(E, M)).map { it.toItem(rnd) }, seconds = 12,
            label = "Target · ${c1.label}", icon = c1.emoji)
        val r3 = BRound(2, RoundType.RAPID, false, Difficulty.MEDIUM, items = takeCat(isMixed, c2, 4, listOf(M)).map { it.toItem(rnd) }, seconds = 10,
            label = "Speed · ${c2.label}", icon = c2.emoji)
        // 4th round = a READ & RECALL passage for these categories instead of more questions.
        val r4 = when (focus) {
            QuizCat.MIXED, QuizCat.HADITH, QuizCat.SEERAH, QuizCat.PROPHETS, QuizCat.QURAN ->
                recall(
                    3, mystery = false, d = Difficulty.MEDIUM, rnd = rnd,
                    kind = when (focus) {
                        QuizCat.HADITH -> PassageKind.HADITH
                        QuizCat.SEERAH -> PassageKind.SEERAH
                        QuizCat.PROPHETS, QuizCat.QURAN -> PassageKind.QURAN_STORY
                        else -> null
                    },
                    label = "Read & Recall")
            else -> BRound(3, RoundType.RAPID, false, Difficulty.HARD, items = take(4, listOf(H, M)).map { it.toItem(rnd) }, seconds = 10,
                label = "Expert · ${focus.label}", icon = focus.emoji)
        }
        // Runs after the earlier draws have marked their prompts used, so it gets what remains and
        // may hold fewer than 24.
        val r5 = BRound(4, RoundType.LIGHTNING, false, Difficulty.HARD, items = take(24, listOf(M, H)).map { it.toItem(rnd) }, seconds = 30,
            label = "FINAL · Lightning", icon = "\uD83C\uDF29\uFE0F")
        return listOf(r1, r2, r3, r4, r5)
    }
}
