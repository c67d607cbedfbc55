/*
 * Holds one incoming challenge: its room, code, stake, sender and creation time.
 */
package com.solnerix.app.presentation.games.archery.online

data class Challenge(val roomId: String, val code: String, val stake: Int, val from: Player, val createdAt: Long)
