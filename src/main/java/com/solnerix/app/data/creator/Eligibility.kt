package com.solnerix.app.data.creator

/**
 * Views and followers counted over [windowDays]; the user is eligible when at least one
 * [EligibilityPath] is met.
 */
data class Eligibility(
    val windowDays: Int,
    val views: Long,
    val followers: Long,
    val paths: List<EligibilityPath>,
) {
    /**
     * An empty [paths] list is never eligible; only each path's stored [EligibilityPath.ok]
     * counts.
     */
    val eligible: Boolean get() = paths.any { it.ok }
}
