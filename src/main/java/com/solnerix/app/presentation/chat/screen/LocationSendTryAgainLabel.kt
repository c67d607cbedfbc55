/*
 * Row-scoped composable that shows a "Try again" label in the palette's accent color at semi-bold
 * weight, which gives it more emphasis than the plain cancel label.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

@Composable
fun RowScope.LocationSendTryAgainLabel(
    p: ChatPalette
) {
    Text(
        text = "Try again",
        color = p.accent,
        fontWeight = FontWeight.SemiBold
    )
}
