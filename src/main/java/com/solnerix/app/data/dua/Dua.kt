/*
 * Models one dua as an immutable value, with its texts in several languages, source details,
 * timing notes, repeat count and tags. Two secondary constructors take the catalogue files' own
 * parameter layouts and pass their arguments by position into the primary constructor. A
 * parameter's name therefore need not match the field it fills: in the life form, frequency
 * becomes alsoWhen and category becomes context. Every form defaults the repeat count to 1 and the
 * featured flag to false.
 */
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
    /** The form the daily catalogue (DuaContentDaily.kt) writes its entries in. */
    constructor(
        id: String, categoryIds: List<String>, titleEn: String, titleBn: String, arabic: String,
        transliteration: String, translationBn: String, translationEn: String, source: String,
        sourceType: SourceType, explanationEn: String, benefitEn: String, recommendedTimeEn: String,
        recommendedTimeBn: String, tags: String, tagsBn: List<String>, dailyHighlight: Boolean = false,
        repeatCount: Int = 1,
    ) : this(id, categoryIds, titleEn, titleBn, arabic, transliteration, translationBn, translationEn, source, sourceType,
        explanationEn, benefitEn, recommendedTimeEn, recommendedTimeBn, tags, repeatCount, tagsBn, dailyHighlight)

    /** The form the life catalogue (DuaContentLife.kt) writes its entries in. */
    constructor(
        id: String, categories: List<String>, title: String, titleBn: String, arabic: String, rumanized: String,
        translation: String, translationEnglish: String, source: String, sourceType: SourceType, whyFollows: String,
        explanation: String, bestTime: String, frequency: String, category: String, isMustKnow: Boolean = false,
        labels: List<String>, repeatCount: Int = 1,
    ) : this(id, categories, title, titleBn, arabic, rumanized, translation, translationEnglish, source, sourceType,
        explanation, whyFollows, bestTime, frequency, category, repeatCount, labels, isMustKnow)

    /**
     * Reads the first entry of categories on each access, so list order decides the primary
     * category, and an empty list makes this getter throw NoSuchElementException.
     */
    val primaryCategory: String get() = categories.first()
}
