package com.solnerix.app.data.dua

/** A dua with its Arabic text, transliteration and Bengali and English translations. */
data class Dua(
    val id: String,
    val categories: List<String>,
    val title: String,
    val titleBn: String,
    val arabic: String,
    val transliteration: String,
    val bengali: String,
    val english: String,
    val reference: String,
    val sourceType: SourceType,
    val explanation: String,
    val benefits: String,
    val bestTime: String,
    val alsoWhen: String,
    val context: String,
    val repeat: Int = 1,
    val tags: List<String> = emptyList(),
    val featured: Boolean = false,
) {
    /**
     * first() throws NoSuchElementException when categories is empty, so every Dua must carry at
     * least one category.
     */
    val primaryCategory: String get() = categories.first()
}
