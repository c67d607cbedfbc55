/*
 * Holds a RowScope composable lambda that draws the "Keep editing" button label in plain white
 * text.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solnerix.app.i18n.Text

internal val keepEditingLabel: @Composable RowScope.() -> Unit = { Text("Keep editing", color = Color.White) }
