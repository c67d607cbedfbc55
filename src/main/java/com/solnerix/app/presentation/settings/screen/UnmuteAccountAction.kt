/*
 * Clears the muted flag for a named account, then shows a toast that confirms it with the name
 * prefixed by @.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.NotificationPrefs

private fun UnmuteAccountAction(prefs: NotificationPrefs, name: String, vm: SettingsViewModel) {
                        prefs.setAccountMuted(name, false)
                        vm.showToast("@$name unmuted")
                    }
