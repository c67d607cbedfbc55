package com.solnerix.app.presentation.games.quranquest.battle

// --------------------- Models (semua di room) ---------------------
data class BPlayer(val username: String = "", val name: String = "", val photo: String? = null, val rating: Int = 1000)
