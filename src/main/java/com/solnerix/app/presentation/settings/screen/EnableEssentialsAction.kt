package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.util.NotificationPrefs

// Keeps only the essential categories on and turns every other one off.
internal class EnableEssentialsAction(private val categories: List<NotificationCategory>, private val prefs: NotificationPrefs) : () -> Unit {
    /**
     * Only categories in this list are written. Any category missing from it keeps its current
     * setting.
     */
    override fun invoke() { categories.forEach { prefs.setCategoryEnabled(it, it in Essentials) } }
}
