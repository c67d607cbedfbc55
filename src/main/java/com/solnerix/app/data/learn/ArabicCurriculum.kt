package com.solnerix.app.data.learn

/**
 * Short builder for table rows; the three trailing flags default to false.
 */
private fun L(
    index: Int,
    char: String,
    name: String,
    arabicName: String,
    bengaliName: String,
    transliteration: String,
    sound: String,
    area: MakhrajArea,
    makhraj: String,
    bengaliMakhraj: String,
    example: String,
    exampleTransliteration: String,
    exampleMeaning: String,
    exampleBengali: String,
    difficulty: Int,
    hasNonJoiningCounterpart: Boolean = false,
    isHeavy: Boolean = false,
    isQalqalah: Boolean = false,
) = ArabicLetter(
    index = index,
    char = char,
    name = name,
    arabicName = arabicName,
    bengaliName = bengaliName,
    transliteration = transliteration,
    sound = sound,
    area = area,
    makhraj = makhraj,
    bengaliMakhraj = bengaliMakhraj,
    example = example,
    exampleTransliteration = exampleTransliteration,
    exampleMeaning = exampleMeaning,
    exampleBengali = exampleBengali,
    difficulty = difficulty,
    hasNonJoiningCounterpart = hasNonJoiningCounterpart,
    isHeavy = isHeavy,
    isQalqalah = isQalqalah,
)

// ── Arabic diacritical marks ───────────────────────────────────────────

const val DAMMA = "\u064f"
const val DAMMATAN = "\u064c"
const val FATHA = "\u064e"
const val FATHATAN = "\u064b"
const val KASRA = "\u0650"
const val KASRATAN = "\u064d"
const val SHADDAH = "\u0651"
const val SUKOON = "\u0652"
/**
 * Tatweel only stretches a joined letter; it is not a vowel mark.
 */
const val TATWEEL = "\u0640"

/**
 * Drops marks and folds letter variants so vowelled and plain text compare equal, e.g. "أَحْمَد"
 * becomes "احمد".
 */
fun normalizeArabic(text: String): String {
    val sb = StringBuilder()
    for (c in text) {
        when {
            // This range covers every mark constant above except TATWEEL, which is dropped
            // separately.
            c in '\u064B'..'\u065F' -> continue // tashkeel
            c == '\u0670'           -> continue // superscript alef
            c in '\u06D6'..'\u06ED' -> continue // quranic marks
            c == '\u0640'           -> continue // tatweel
            // All hamza and wasla alef forms fold to plain alef.
            c == 'أ' || c == 'إ' || c == 'آ' || c == 'ٱ' -> sb.append('ا')
            c == 'ى'                -> sb.append('ي')
            // Ta marbuta folds to ha, as it appears in unvowelled text.
            c == 'ة'                -> sb.append('ه')
            c == 'ؤ'                -> sb.append('و')
            c == 'ئ'                -> sb.append('ي')
            else                    -> sb.append(c)
        }
    }
    // Whitespace runs collapse to one space and ends are trimmed; blank input gives "".
    return sb.toString().replace(Regex("\\s+"), " ").trim()
}
