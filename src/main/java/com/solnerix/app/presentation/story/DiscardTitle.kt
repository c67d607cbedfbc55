/*
 * Stores the discard dialog's title as a composable lambda that draws white text.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solnerix.app.i18n.Text

internal val discardTitle: @Composable () -> Unit = { Text("Discard this story?", color = Color.White) }
