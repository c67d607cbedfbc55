package com.solnerix.app.data.salah

/** One body position within a rakat, with its instruction. */
data class SalahPosition(
    val number: Int,
    val name: String,
    val nameBn: String,
    val icon: String,
    val instruction: String,
    val instructionBn: String,
    val times: String = "",
    val text: GuideText = GuideText(),
)
