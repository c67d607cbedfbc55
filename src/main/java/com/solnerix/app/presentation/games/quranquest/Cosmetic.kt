package com.solnerix.app.presentation.games.quranquest

// ─── Cosmetics (Reward System) ───────────────────────────────────────────
data class Cosmetic(
    val id: String,
    val kind: String,          // "robe" | "title" | "effect"
    val name: String,
    val price: Int,
    val color: Int = 0,
)
