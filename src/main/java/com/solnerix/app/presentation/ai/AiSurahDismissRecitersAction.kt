/*
 * Hides the reciters selection by setting the shared showReciters flag to false when invoked.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

internal class AiSurahDismissRecitersAction(
    private val showReciters: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showReciters.value = false
    }
}
