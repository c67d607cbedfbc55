package com.solnerix.app.presentation.games.iqarena

/** A molecule: its formula, name, atom counts and an explanation. */
data class Molecule(val formula: String, val name: String, val parts: Map<String, Int>, val explain: String)
