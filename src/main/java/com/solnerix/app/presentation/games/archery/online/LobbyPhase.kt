/*
 * Lists the lobby's phases: idle, searching, hosting, joining and matched.
 */
package com.solnerix.app.presentation.games.archery.online

enum class LobbyPhase { IDLE, SEARCHING, HOSTING, JOIN, MATCHED }
