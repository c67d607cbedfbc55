/*
 * Holds one stat card's text, with both colours stored as Long values.
 */
package com.solnerix.app.domain.model

data class GamificationCard(
    val label: String,
    val value: String,
    val subLabel: String,
    val iconColorHex: Long,
    val bgColorHex: Long
)
