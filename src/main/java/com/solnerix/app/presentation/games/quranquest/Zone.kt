package com.solnerix.app.presentation.games.quranquest

// ═════════════════ ZONE DEFINITION ═════════════════

data class Zone(
    val index: Int, val id: String, val name: String, val subtitle: String,
    val emoji: String, val level: String, val minLevel: Int,
    val topics: List<String>, val ground: GroundKind,
    val sky: Int, val fog: Int, val sun: FloatArray, val accent: Long,
    val size: Float,
    val spawnX: Float, val spawnZ: Float,
    val gateX: Float, val gateZ: Float,          // world position of the gate
    val props: List<Prop>,
    val npcs: List<Npc>,
    val gate: List<Question>,
    val checkpoints: List<Pair<Float, Float>> = emptyList(),
)
