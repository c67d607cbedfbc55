/*
 * Names the eighteen kinds a Prop can be, from HOUSE to GATE.
 */
package com.solnerix.app.presentation.games.quranquest

enum class PropKind { HOUSE, DOME_HALL, MINARET, PALM, TREE, LANTERN, SHELF, ARCH, WELL, TENT, DUNE, FOUNTAIN, CARPET, ROCK, PILLAR, MARKET_STALL, BENCH, GATE }
