/*
 * Immutable value pairing a challenge title with current and target progress counts.
 */
package com.solnerix.app.domain.model

data class DailyChallenge(
    val title: String,
    val progressCurrent: Int,
    val progressTarget: Int
)
