package com.solnerix.app.data.ai

/** A saved question and its answer. */
data class SavedAnswer(
    val id: String,
    val question: String,
    val answer: String,
    val sources: List<String>,
    val time: Long
)
