/*
 * A composable lambda that draws the filled Share icon in the palette's subtext colour, with a
 * "Share" description for screen readers.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.salah.component.SalahPalette

internal class ShareIcon(private val palette: SalahPalette) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Icon(imageVector = Icons.Filled.Share, contentDescription = "Share", tint = palette.subtext)
    }
}
