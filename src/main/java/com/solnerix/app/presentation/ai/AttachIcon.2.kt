package com.solnerix.app.presentation.ai

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.salah.component.SalahPalette

internal class AttachIcon(private val palette: SalahPalette) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Screen readers announce this label, so keep it in step with what the attach result
        // handler accepts.
        Icon(imageVector = Icons.Filled.AttachFile, contentDescription = "Attach image or PDF", tint = palette.subtext)
    }
}
