/*
 * A callback that enables each category in its list through setCategoryEnabled, one call per
 * entry; an empty list changes nothing.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.util.NotificationPrefs

internal class EnableAllCategoriesAction(private val categories: List<NotificationCategory>, private val prefs: NotificationPrefs) :
    () -> Unit {
    override fun invoke() { categories.forEach { prefs.setCategoryEnabled(it, true) } }
}
