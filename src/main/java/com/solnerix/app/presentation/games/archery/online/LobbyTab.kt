/*
 * Lists the two lobby tabs: random matchmaking and friends.
 */
package com.solnerix.app.presentation.games.archery.online

enum class LobbyTab { RANDOM, FRIENDS }
