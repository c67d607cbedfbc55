/*
 * Enumerates three source kinds, each paired with a human-readable display label.
 */
package com.solnerix.app.data.dua

enum class SourceType(val label: String) {
    QURAN("Qur'an"),
    SAHIH("Sahih al-Bukhari / Muslim"),
    HADITH("Hadith collection"),
}
