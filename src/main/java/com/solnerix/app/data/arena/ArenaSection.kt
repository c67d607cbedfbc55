/*
 * Immutable arena section record: display text, a feature list and an integer comingSoon.
 */
package com.solnerix.app.data.arena

data class ArenaSection(
    val id: String,
    val title: String,
    val emoji: String,
    val tagline: String,
    val features: List<String>,
    val comingSoon: Int,
)
