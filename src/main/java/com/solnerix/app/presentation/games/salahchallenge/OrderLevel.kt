package com.solnerix.app.presentation.games.salahchallenge

/** A themed level: intro text, an ordered list of steps and a par value. */
data class OrderLevel(
    val id: String,
    val title: String,
    val emoji: String,
    val intro: String,
    val steps: List<SStep>,
    val par: Int,
)
