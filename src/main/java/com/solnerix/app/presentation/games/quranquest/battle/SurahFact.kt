/*
 * One surah's name, its number, its ayat count and an English meaning.
 */
package com.solnerix.app.presentation.games.quranquest.battle

data class SurahFact(val name: String, val number: Int, val ayat: Int, val meaning: String)
