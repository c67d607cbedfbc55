/*
 * A callback object that passes the fixed "notifications" route to onOpen.
 */
package com.solnerix.app.presentation.dua.screen

class OpenNotifications(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() = onOpen("notifications")
}
