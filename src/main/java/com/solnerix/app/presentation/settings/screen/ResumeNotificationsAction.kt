/*
 * Resumes notifications by setting the pause end time to 0L, earlier than any current time.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.NotificationPrefs

internal class ResumeNotificationsAction(private val prefs: NotificationPrefs) : () -> Unit {
    override operator fun invoke() {
        prefs.pausedUntil = 0L
    }
}
