/*
 * Draws a bookmark icon that reflects whether the view model reports the wisdom as saved.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun WisdomSaveIcon(vm: AiHomeViewModel, palette: SalahPalette) {
    // The flag is read once per composition and drives both shape and tint: filled and gold when
    // saved, outlined and subtext-coloured otherwise.
    val saved = vm.isWisdomSaved()
    Icon(
        if (saved) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
        "Save",
        tint = if (saved) palette.gold else palette.subtext,
    )
}
