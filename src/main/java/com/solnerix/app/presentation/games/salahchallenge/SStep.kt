package com.solnerix.app.presentation.games.salahchallenge

/** One step of a sequence. */
data class SStep(
    val id: String,
    val title: String,
    val pose: String,
    val detail: String,
    val arabic: String? = null,
    val translit: String? = null,
    val ref: String = "",
)
