/*
 * Passes false to setShowContactPicker, the same first step SendContactAction takes, but sends no
 * contact.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class HideContactPickerAction(
    private val showContactPickerDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowContactPicker(showContactPickerDelegate, false)
    }
}
