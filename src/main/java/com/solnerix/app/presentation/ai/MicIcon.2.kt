package com.solnerix.app.presentation.ai

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.salah.component.SalahPalette

internal class MicIcon(private val palette: SalahPalette) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Screen readers announce Speak. The tint matches the other muted icons such as attach and
        // share.
        Icon(imageVector = Icons.Filled.Mic, contentDescription = "Speak", tint = palette.subtext)
    }
}
