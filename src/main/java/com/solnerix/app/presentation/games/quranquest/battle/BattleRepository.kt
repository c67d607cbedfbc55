package com.solnerix.app.presentation.games.quranquest.battle

/** The other seat. */
fun otherRole(role: String): String = if (role == "host") "guest" else "host"
