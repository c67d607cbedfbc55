package com.solnerix.app.presentation.settings.screen

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** One searchable settings row. [onClick] defaults to a no-op. */
internal data class SetItem(
    val icon: ImageVector,
    val title: String,
    val subtitle: String? = null,
    val keywords: String = "",          // extra search terms
    val tint: Color? = null,
    val value: String? = null,
    val checked: Boolean? = null,
    val onToggle: ((Boolean) -> Unit)? = null,
    val onClick: () -> Unit = {},
)
