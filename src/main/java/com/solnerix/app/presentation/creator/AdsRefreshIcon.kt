/*
 * Draws the refresh icon tinted with the palette's sub color, and its "Refresh" content
 * description is what accessibility services read.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.learn.LearnColors

@Composable
internal fun AdsRefreshIcon(c: LearnColors) {
    Icon(Icons.Filled.Refresh, "Refresh", tint = c.sub)
}
