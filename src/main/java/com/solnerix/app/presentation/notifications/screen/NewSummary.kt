package com.solnerix.app.presentation.notifications.screen

import com.solnerix.app.domain.model.NotificationCategory

/** Count and summary text of new notifications in one category. */
internal data class NewSummary(val category: NotificationCategory, val count: Int, val text: String)
