/*
 * Renders the label for a show/hide number toggle in the accent color. Because showState.value is
 * read during composition, the text switches between "Hide number" and "Show number" whenever that
 * state flips.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors

internal class PayoutShowToggleLabel(private val c: LearnColors, private val showState: MutableState<Boolean>) {
    @Composable operator fun invoke(textButton: RowScope) {
        Text(
            if (showState.value) "Hide number" else "Show number",
            color = c.accent,
        )
    }
}
