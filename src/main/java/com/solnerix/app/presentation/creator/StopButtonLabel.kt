/*
 * Composable label that draws the fixed word "Stop" in the c.bad colour of the given colour set.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors

internal class StopButtonLabel(private val c: LearnColors) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Stop", color = c.bad)
    }
}
