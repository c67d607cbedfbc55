/*
 * Stores a given enabled flag for one notification category in the preferences.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.util.NotificationPrefs

private fun CategoryToggleHandler(prefs: NotificationPrefs, category: NotificationCategory, enabled: Boolean) {
                // Sets rather than flips, so repeating a call with the same value changes nothing.
                prefs.setCategoryEnabled(category, enabled)
            }
