package com.solnerix.app.presentation.games.quranquest

/** A frame snapshot of the live world. */
data class WorldSnap(
    val zone: Zone,
    val px: Float,
    val pz: Float,
    val heading: Float,
    val walk: Float,
    val speed: Float,
    val camYaw: Float,
    val camPitch: Float,
    val camDist: Float,
    val time: Float,
    val npcs: List<NpcSnap>,
    val gateOpen: Boolean,
    val nearGate: Boolean,
    val checkpoints: List<Pair<Float, Float>>,
    val robe: Int,
    val fx: Int,
    val focus: Npc?,
)
