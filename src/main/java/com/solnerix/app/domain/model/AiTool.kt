package com.solnerix.app.domain.model

/**
 * AI tool entry; the display colour is stored as a Long.
 */
data class AiTool(
    val id: String,
    val title: String,
    val subtitle: String,
    val colorHex: Long,
)
