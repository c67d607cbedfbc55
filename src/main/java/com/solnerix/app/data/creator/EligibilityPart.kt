package com.solnerix.app.data.creator

/**
 * One criterion toward a path; a [need] of zero or below counts as complete.
 */
data class EligibilityPart(
    val label: String,
    val have: Long,
    val need: Long,
) {
    /** Progress toward this criterion, clamped to 0f..1f. */
    val fraction: Float get() = if (need <= 0L) 1f else (have.toFloat() / need.toFloat()).coerceIn(0f, 1f)
}
