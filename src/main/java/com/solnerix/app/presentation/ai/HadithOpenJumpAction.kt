package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.library.HadithBook

/** Tapping “Open” opens the typed hadith number and dismisses the dialog. */
private class HadithOpenJumpAction(
    private val number: MutableState<String>,
    private val vm: HadithViewModel,
    private val book: HadithBook,
    private val jump: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Blank, non-numeric or out-of-Int input opens nothing, but the dialog still closes. Zero
        // and negative numbers pass through to vm.open.
        number.value.toIntOrNull()?.let { vm.open(book, it) }
        jump.value = false
    }
}
