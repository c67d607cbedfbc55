/*
 * A Boolean callback that saves its argument as the in-app sounds preference.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.NotificationPrefs

class SetInAppSounds(private val prefs: NotificationPrefs) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        prefs.inAppSounds = enabled
    }
}
