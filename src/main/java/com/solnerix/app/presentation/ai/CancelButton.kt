package com.solnerix.app.presentation.ai

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.presentation.salah.component.SalahPalette

/** The note dialog's Cancel button. */
internal class CancelButton(
    private val noteFor: MutableState<Ayah?>,
    private val palette: SalahPalette,
) {
    @Composable
    operator fun invoke() {
        // The cancel action is created once and kept across recompositions, so it keeps the
        // noteFor it was first given.
        val onCancel = remember { CancelNoteAction(noteFor) }
        TextButton(onClick = onCancel, content = CancelLabel(palette))
    }
}
