/*
 * Holds a room id and a role, plus a mutable settled flag and an escrow amount.
 */
package com.solnerix.app.presentation.games.quranquest.battle

data class BMatch(val roomId: String, val role: String, var settled: Boolean = false, var escrow: Int = 0)
