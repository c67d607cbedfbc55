package com.solnerix.app.presentation.games.quranmemory

import com.solnerix.app.data.library.Ayah

/** One playable puzzle: a reference ayah plus multiple choice answers when applicable. */
data class MQ(
    val mode: QMode,
    val title: String,
    val shown: Ayah?,
    val shownText: String,
    val options: List<String>,
    val answer: Int,
    val focus: Ayah,
    val pieces: List<String> = emptyList(),
)
