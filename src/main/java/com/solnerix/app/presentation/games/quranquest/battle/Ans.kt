package com.solnerix.app.presentation.games.quranquest.battle

/**
 * timedOut is derived: a wrong answer with zero w and negative ms.
 */
data class Ans(
    val r: Int,
    val i: Int,
    val ok: Boolean,
    val ms: Long,
    val w: Int = 0,
    val t: Float = 0f
) {
    /** A wrong answer with no [w] and a negative [ms] counts as a timeout. */
    val timedOut: Boolean get() = !ok && w == 0 && ms < 0
}
