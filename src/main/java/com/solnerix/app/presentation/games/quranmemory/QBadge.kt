package com.solnerix.app.presentation.games.quranmemory

/** A milestone badge. */
data class QBadge(val emoji: String, val title: String, val detail: String, val earned: Boolean)
