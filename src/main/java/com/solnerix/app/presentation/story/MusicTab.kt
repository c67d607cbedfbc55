/*
 * Lists the music picker tabs, each carrying the label text shown for it.
 */
package com.solnerix.app.presentation.story

internal enum class MusicTab(val label: String) {
    ForYou("For you"),
    Nasheeds("Nasheeds"),
    Songs("Islamic songs"),
    Quran("Qur'an"),
    Duas("Duas"),
    Sounds("Daf & nature"),
    Mine("My music"),
}
