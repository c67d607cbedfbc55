/*
 * Swaps the attach panel for the contact picker by setting the attach flag to false and the
 * contact picker flag to true.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ShowContactPickerFromAttach(
    private val showAttach: MutableState<Boolean>,
    private val showContactPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAttach(showAttach, false)
        setShowContactPicker(showContactPicker, true)
    }
}
