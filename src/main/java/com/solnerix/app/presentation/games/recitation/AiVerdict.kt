package com.solnerix.app.presentation.games.recitation

/** The AI judge's verdict on one recording. */
data class AiVerdict(
    val matched: Boolean,        // did they recite THE assigned passage?
    val playback: Boolean,       // a playing recording was detected
    val accuracy: Int,
    val tajweed: Int,
    val fluency: Int,
    val voice: Int,
    val overall: Int,
    val missed: List<String>,
    val notes: List<String>,
    val feedback: String,
)
