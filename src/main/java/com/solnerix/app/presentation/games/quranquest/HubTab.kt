package com.solnerix.app.presentation.games.quranquest

/** Hub tabs (reward layer). */
enum class HubTab(val label: String) { ACHIEVEMENTS("Achievements"), SHOP("Shop"), STATS("Stats") }
