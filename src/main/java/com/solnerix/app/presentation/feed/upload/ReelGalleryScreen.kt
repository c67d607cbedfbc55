package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solnerix.app.i18n.Text

/**
 * The tint is fixed to white and is not taken from the theme.
 */
private val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Close, contentDescription = "Close", tint = Color.White)
}

/**
 * The RowScope receiver matches the content slot type of Material3 buttons.
 */
private val allowAccessLabel: @Composable RowScope.() -> Unit = {
    Text("Allow access")
}
