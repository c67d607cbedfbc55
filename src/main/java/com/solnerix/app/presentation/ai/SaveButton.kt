/*
 * Draws a text button labelled by SaveLabel; a click runs SaveNoteAction, which saves the note
 * under the ayah's key and then clears noteFor.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.presentation.salah.component.SalahPalette

/** The note dialog's Save button. */
internal class SaveButton(
    private val vm: QuranViewModel,
    private val ayah: Ayah,
    private val text: MutableState<String>,
    private val noteFor: MutableState<Ayah?>,
    private val palette: SalahPalette,
) {
    @Composable
    operator fun invoke() {
        // Unlike CancelButton, the action is not remembered, so each recomposition builds a new
        // one.
        TextButton(onClick = SaveNoteAction(vm, ayah, text, noteFor), content = SaveLabel(palette))
    }
}
