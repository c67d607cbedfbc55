package com.solnerix.app.presentation.games.iqarena

/** Organelle you must tap to answer a prompt; plant marks a plant cell. */
data class CellTask(val prompt: String, val organelle: String, val plant: Boolean)
