/*
 * Row-scoped composable that shows a plain "Cancel" label in the palette's subtext color, at the
 * default font weight.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

@Composable
fun RowScope.LocationSendCancelLabel(
    p: ChatPalette
) {
    Text(
        text = "Cancel",
        color = p.subtext
    )
}
