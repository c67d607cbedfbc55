/*
 * Four lobby states for matchmaking, from idle through to matched.
 */
package com.solnerix.app.presentation.games.quranquest.battle

enum class BLobby { IDLE, SEARCHING, HOSTING, MATCHED }
