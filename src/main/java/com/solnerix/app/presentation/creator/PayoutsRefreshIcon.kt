/*
 * Draws the refresh icon tinted with c.sub, with "Refresh" as its content description for screen
 * readers.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.learn.LearnColors

internal class PayoutsRefreshIcon(private val c: LearnColors) {
    @Composable operator fun invoke() { Icon(Icons.Filled.Refresh, "Refresh", tint = c.sub) }
}
