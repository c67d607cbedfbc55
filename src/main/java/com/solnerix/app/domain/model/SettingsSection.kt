/*
 * Groups settings menu items in list order under a title that may be null.
 */
package com.solnerix.app.domain.model

data class SettingsSection(
    val title: String? = null,
    val items: List<SettingsMenuItem>
)
