/*
 * Labelled progress value with current and target counts, plus a colour held as a Long.
 */
package com.solnerix.app.domain.model

data class DeenProgress(
    val label: String,
    val current: Int,
    val target: Int,
    val colorHex: Long
)
