package com.solnerix.app.presentation.games.quranquest

// Snapshot of an NPC: its facing, its map marker kind and whether it is near.
data class NpcSnap(val npc: Npc, val yaw: Float, val marker: Marker, val near: Boolean)
