/*
 * One meter: emoji, label, optional score, and where the score comes from.
 */
package com.solnerix.app.presentation.arena

data class Skill(
    val emoji: String,
    val name: String,
    val value: Int?,
    val source: String,
)
