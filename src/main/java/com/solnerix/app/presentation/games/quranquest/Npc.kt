package com.solnerix.app.presentation.games.quranquest

/** A non-player character with a greeting, lore and a quest. */
data class Npc(
    val id: String,
    val name: String,
    val role: NpcRole,
    val x: Float,
    val z: Float,
    val rot: Float,
    val robe: Int,
    val hat: Int,
    val intro: String,
    val story: String,
    val quest: Quest,
)
