/*
 * A rating band that starts at from; next is the following band's start, or null for the top band.
 */
package com.solnerix.app.presentation.games.quranquest.battle

data class Tier(val name: String, val emoji: String, val color: Long, val from: Int, val next: Int?)
