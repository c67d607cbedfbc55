package com.solnerix.app.presentation.notifications.screen

/** One titled section with its groups. */
internal data class Section(val title: String, val groups: List<NotificationGroup>)
