/*
 * Stores the dialog's warning line as a composable lambda whose white text is drawn at 70 percent
 * alpha.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solnerix.app.i18n.Text

internal val editsLostText: @Composable () -> Unit = {
    Text("Your edits will be lost.", color = Color.White.copy(alpha = 0.7f))
}
