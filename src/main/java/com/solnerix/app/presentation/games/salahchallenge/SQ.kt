package com.solnerix.app.presentation.games.salahchallenge

/** A multiple-choice item. */
data class SQ(
    val prompt: String,
    val options: List<String>,
    val answer: Int,
    val explain: String,
    val ref: String,
    val speak: String? = null,
    val pose: String? = null,
)
