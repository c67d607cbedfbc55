/*
 * Holds one friend's username, name, optional photo, online flag and last-active time.
 */
package com.solnerix.app.presentation.games.archery.online

data class Friend(val username: String, val name: String, val photo: String?, val online: Boolean, val lastActive: Long)
