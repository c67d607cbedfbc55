/*
 * Pairs a surah number and name with an ayah number and its text.
 */
package com.solnerix.app.data.library

data class AyahSearchHit(val surah: Int, val surahName: String, val ayah: Int, val text: String)
