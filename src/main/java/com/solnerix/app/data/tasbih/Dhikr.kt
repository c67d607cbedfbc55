package com.solnerix.app.data.tasbih

/** A dhikr option shown as a choice, with Arabic text, transliteration, meanings and a default target. */
data class Dhikr(
    val id: String,
    val arabic: String,
    val transliteration: String,
    val bengali: String,
    val english: String,
    val defaultTarget: Int,
    val virtue: String = "",
    val custom: Boolean = false,
)
