package com.solnerix.app.presentation.games.quranquest

// ─── Difficulty ──────────────────────────────────────────────────────────
enum class Difficulty(val label: String) { EASY("Easy"), MEDIUM("Medium"), HARD("Hard") }
