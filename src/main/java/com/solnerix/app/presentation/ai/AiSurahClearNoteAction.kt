/*
 * Clears the shared note target by setting noteFor to null each time it is invoked.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.library.Ayah

internal class AiSurahClearNoteAction(
    private val noteFor: MutableState<Ayah?>,
) : () -> Unit {
    override fun invoke() {
        noteFor.value = null
    }
}
