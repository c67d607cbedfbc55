package com.solnerix.app.data.dua

/** A group of duas; [main] ones are shown on the home row. [color] is an ARGB value. */
data class DuaCategory(
    val id: String,
    val name: String,
    val nameBn: String,
    val icon: String,
    val color: Long,
    val description: String,
    val main: Boolean = false,
)

/** Which translations a dua shows. */
enum class DuaLanguage(val label: String) {
    BANGLA("বাংলা"),
    ENGLISH("English"),
    BOTH("Both"),
}

/** One day of the reading chart: duas read that day against the daily goal. */
data class DuaDayStat(
    val label: String,
    val key: String,
    val read: Int,
    val goal: Int,
    val isToday: Boolean,
)
