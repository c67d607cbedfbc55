/*
 * Holds a player's profile; missing fields default to empty strings or a null photo.
 */
package com.solnerix.app.presentation.games.archery.online

data class Player(
    val username: String = "",
    val name: String = "",
    val photo: String? = null,
)
