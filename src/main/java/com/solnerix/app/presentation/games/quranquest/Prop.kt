package com.solnerix.app.presentation.games.quranquest

/**
 * Only kind is required; every other field has a default, with accent defaulting to 0.
 */
data class Prop(val kind: PropKind, val x: Float, val z: Float, val scale: Float = 1f, val rot: Float = 0f, val accent: Int = 0)
