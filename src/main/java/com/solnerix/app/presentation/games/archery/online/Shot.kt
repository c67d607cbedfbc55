package com.solnerix.app.presentation.games.archery.online

/** One arrow. */
data class Shot(val i: Int, val points: Int, val dx: Float, val dy: Float, val hit: Boolean)
