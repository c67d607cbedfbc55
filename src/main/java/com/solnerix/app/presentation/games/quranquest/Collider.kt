package com.solnerix.app.presentation.games.quranquest

// ─── Internal geometry ───────────────────────────────────────────────────
private data class Collider(val x: Float, val z: Float, val r: Float)
