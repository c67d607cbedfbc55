/*
 * A composable lambda that draws the filled AutoAwesome icon in the palette's green, for use in
 * any slot that expects a composable function.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.salah.component.SalahPalette

internal class ExplainIcon(private val palette: SalahPalette) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Screen readers announce the "Explain" description.
        Icon(imageVector = Icons.Filled.AutoAwesome, contentDescription = "Explain", tint = palette.green)
    }
}
