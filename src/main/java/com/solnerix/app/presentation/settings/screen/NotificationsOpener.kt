/*
 * Calls the supplied callback with the "notifications" key when invoked.
 */
package com.solnerix.app.presentation.settings.screen

internal class NotificationsOpener(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() = onOpen("notifications")
}
