package com.solnerix.app.presentation.games.quranquest

/** A non-player character with a greeting, lore and a quest. */
data class Npc(
    val id: String,
    val name: String,
    val role: NpcRole,
    val x: Float,
    val z: Float,
    val facing: Float,
    val robe: Int,
    val turban: Int,
    val greeting: String,
    val lore: String,
    val quest: Quest,
)
