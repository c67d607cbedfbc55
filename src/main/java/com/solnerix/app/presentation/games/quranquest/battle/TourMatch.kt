/*
 * Four strings: a tid, a key, a room id and the host's name.
 */
package com.solnerix.app.presentation.games.quranquest.battle

data class TourMatch(val tid: String, val key: String, val roomId: String, val hostName: String)
