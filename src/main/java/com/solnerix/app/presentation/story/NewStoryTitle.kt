/*
 * Stores the "New story" title as a composable lambda colored with SheetText.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text

internal val newStoryTitle: @Composable () -> Unit = { Text("New story", color = SheetText) }
