/*
 * Shows the note dialog's title by joining "Note on " with the ayah's key, in the palette's text
 * colour.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/** The note dialog's title, e.g. "Note on 2:255". */
internal class NoteTitle(
    private val ayah: Ayah,
    private val palette: SalahPalette,
) {
    @Composable
    operator fun invoke() {
        // Text here is the app's own i18n Text, not the Material one.
        Text(text = "Note on " + ayah.key, color = palette.text)
    }
}
