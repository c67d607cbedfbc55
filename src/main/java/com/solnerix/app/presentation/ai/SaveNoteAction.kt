/*
 * Saves the current note text under the ayah's key, then sets noteFor to null, as Cancel does.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.library.Ayah

internal class SaveNoteAction(
    private val vm: QuranViewModel,
    private val ayah: Ayah,
    private val text: MutableState<String>,
    private val noteFor: MutableState<Ayah?>,
) : () -> Unit {
    override fun invoke() {
        // text.value is read at click time, so the latest edit is saved.
        vm.saveNote(ayah.key, text.value)
        noteFor.value = null
    }
}
