/*
 * Returns a click handler that sets prefs.pausedUntil to zero.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.NotificationPrefs

private fun notificationSettingsPageLambda3_2(prefs: NotificationPrefs): () -> Unit = {
    prefs.pausedUntil = 0L
}
