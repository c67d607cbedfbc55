package com.solnerix.app.presentation.learn

/** Result of scoring a read-along attempt. */
data class ReadingResult(
    val percent: Int,            // overall score
    val wordsOk: List<Boolean>,  // per target word
    val heard: String,           // what was recognised
    val wordPct: Int = 0,        // word component
    val soundPct: Int = 0,       // sound component
    val accuracy: Int? = null,   // pronunciation match
    val fluency: Int? = null,    // words heard in their order
    val completeness: Int? = null, // words recognised
)
