/*
 * Holds a RowScope composable lambda that draws the "Discard" button label in a fixed, fully
 * opaque ARGB color.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solnerix.app.i18n.Text

internal val discardLabel: @Composable RowScope.() -> Unit = { Text("Discard", color = Color(0xFFE5484D)) }
