package com.solnerix.app.presentation.games.quranquest.battle

import kotlin.math.max

/**
 * Head-to-head scoring. Per-item points come from correctness and whether you answered
 * no slower than the opponent.
 */
object BattleScoring {

    fun item(type: RoundType, mine: Ans?, theirs: Ans?): Int {
        if (mine == null) return 0
        // "Faster or same" needs my answer to be correct. It then holds when the opponent has no
        // answer, answered wrongly, or took at least as many ms.
        val fasterOrSame = mine.ok && (theirs == null || !theirs.ok || mine.ms <= theirs.ms)
        val bonus = 150
        return when (type) {
            RoundType.RAPID, RoundType.TARGET, RoundType.LISTEN -> when {
                mine.ok -> if (fasterOrSame) 100 else 60
                // A wrong answer with a real time (ms ≥ 0) costs 25. A timeout is stored with ms
                // −1 and scores 0.
                mine.ms >= 0L -> -25
                else -> 0
            }
            RoundType.MEMORY, RoundType.RECALL -> when {
                mine.ok -> if (fasterOrSame) 120 else 80
                mine.ms >= 0L -> -25
                else -> 0
            }
            RoundType.TRUE_FALSE -> when {
                mine.ok -> if (fasterOrSame) 80 else 50
                mine.ms >= 0L -> -25
                else -> 0
            }
            RoundType.PUZZLE -> {
                // A wrong puzzle answer scores 0. A correct one loses 10 per w, with a floor of
                // 30: faster with w=3 gives 150−30=120, and slower with w=9 gives max(30, 10)=30.
                val base = if (mine.ok) max(30, (if (fasterOrSame) bonus else 100) - mine.w * 10) else 0
                base
            }
            // The w*50 penalty applies even when the answer is wrong, so this can go negative:
            // wrong with w=2 gives −100.
            RoundType.WORD_HUNT -> {
                val perfect = mine.ok && fasterOrSame
                (if (mine.ok) (if (perfect) bonus else 100) else 0) - mine.w * 50
            }
            RoundType.LIGHTNING -> {
                // Whole seconds cut 10 each: ms=3500 gives 3 s and 70 points, with a floor of 40.
                // A wrong answer gives −20.
                val base = if (mine.ok) max(40, 100 - (mine.ms / 1000).toInt() * 10) else -20
                if (mine.t >= 20f) base * 2 else base
            }
        }
    }

    fun round(r: BRound, mine: List<Ans>, theirs: List<Ans>): Int {
        val m = mine.filter { it.r == r.index }
        // Lightning passes a null opponent, which has no effect because lightning scoring never
        // reads fasterOrSame.
        if (r.type == RoundType.LIGHTNING) {
            // Lightning answers all share the round index; sum them without matching the opponent.
            return m.sumOf { item(r.type, it, null) }
        }
        val t = theirs.filter { it.r == r.index }
        // If the opponent has several answers with the same item index, `find` takes the first
        // one.
        return m.sumOf { a -> item(r.type, a, t.find { it.i == a.i }) }
    }

    fun total(plan: List<BRound>, mine: List<Ans>, theirs: List<Ans>): Int =
        plan.sumOf { round(it, mine, theirs) }
}
