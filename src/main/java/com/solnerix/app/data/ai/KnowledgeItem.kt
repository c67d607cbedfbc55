package com.solnerix.app.data.ai

/**
 * A single item of the knowledge base, with its Arabic text and translations.
 */
data class KnowledgeItem(
    val kind: String,
    val reference: String,
    val title: String,
    val arabic: String,        // may be blank
    val bengali: String,       // may be blank
    val english: String,
    val tags: List<String>,
    val linkId: String? = null
) {
    /** The non-blank texts (Arabic, Bengali, English), one per line. */
    fun asSourceText(): String =
        listOf(arabic, bengali, english).filter { it.isNotBlank() }.joinToString("\n")
}
