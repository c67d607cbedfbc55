/*
 * Describes one settings row with a Compose vector icon; isDestructive defaults to false.
 */
package com.solnerix.app.domain.model

import androidx.compose.ui.graphics.vector.ImageVector

data class SettingsMenuItem(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val isDestructive: Boolean = false
)
