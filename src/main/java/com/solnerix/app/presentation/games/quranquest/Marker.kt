package com.solnerix.app.presentation.games.quranquest

/** Quest marker state of an NPC. */
enum class Marker { QUEST, DONE, NONE }
