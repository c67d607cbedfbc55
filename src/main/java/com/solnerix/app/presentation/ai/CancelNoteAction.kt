/*
 * Sets noteFor to null without calling the view model, so no note is saved.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.library.Ayah

internal class CancelNoteAction(
    private val noteFor: MutableState<Ayah?>,
) : () -> Unit {
    override fun invoke() {
        noteFor.value = null
    }
}
