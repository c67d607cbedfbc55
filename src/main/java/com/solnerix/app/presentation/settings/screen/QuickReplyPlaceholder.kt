/*
 * Draws a sub-coloured 14sp hint while newReply is empty, then the supplied inner content.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

internal class QuickReplyPlaceholder(
    private val colors: SetColors,
    private val newReply: MutableState<String>,
) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // A field holding only spaces is not empty, so it hides the hint.
        if (this.newReply.value
                .isEmpty()
        ) {
            Text(
                text = "Add a quick reply…",
                color = this.colors.sub,
                fontSize = 14.sp,
            )
        }
        // Runs whether or not the hint shows.
        inner()
    }
}
