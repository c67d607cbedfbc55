/*
 * Forwards a Boolean switch change to ChatPrefs.setGroupNotifications.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.ChatPrefs

internal object GroupNotificationsToggle : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = ChatPrefs.setGroupNotifications(it)
}
