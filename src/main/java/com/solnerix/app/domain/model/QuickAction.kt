/*
 * Pairs a quick action's id and label with a vector icon and a Long color.
 */
package com.solnerix.app.domain.model

import androidx.compose.ui.graphics.vector.ImageVector

data class QuickAction(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val colorHex: Long,
)
