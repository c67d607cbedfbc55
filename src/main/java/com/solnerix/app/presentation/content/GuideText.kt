package com.solnerix.app.presentation.content

/** The text of one guidelines sheet. */
internal class GuideText(
    val title: String,
    val intro: String,
    val notAllowed: List<Example>,
    val allowedIntro: String,
    val allowed: List<Example>,
    val quote: String,
    val source: String,
)
