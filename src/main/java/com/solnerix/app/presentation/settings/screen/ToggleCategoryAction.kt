/*
 * Flips one notification category by reading its current state and writing back the opposite.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.util.NotificationPrefs

private fun ToggleCategoryAction(prefs: NotificationPrefs, category: NotificationCategory) {
                prefs.setCategoryEnabled(category, !prefs.isCategoryEnabled(category))
            }
