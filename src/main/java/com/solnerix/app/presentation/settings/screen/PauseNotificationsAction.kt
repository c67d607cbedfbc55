/*
 * Pauses notifications for a fixed number of minutes, then shows a toast naming the duration.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.NotificationPrefs

internal class PauseNotificationsAction(
    private val prefs: NotificationPrefs,
    private val mins: Int,
    private val vm: SettingsViewModel,
    private val label: String
) : () -> Unit {
    override operator fun invoke() {
        // Int times Long gives Long, so mins = 15 adds 900,000 ms without overflow.
        prefs.pausedUntil = System.currentTimeMillis() + mins * 60_000L
        vm.showToast("Notifications paused for $label")
    }
}
