package com.solnerix.app.presentation.games.archery.online

/**
 * Both amounts are 500, but changing one does not change the other.
 */
const val STARTER_COINS = 500
const val INVITE_BONUS = 500

/** Returns the opposite match role: "host" maps to "guest", anything else to "host". */
fun other(role: String) = if (role == "host") "guest" else "host"
