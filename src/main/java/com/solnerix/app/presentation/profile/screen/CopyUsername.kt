/*
 * Copies the profile handle to the clipboard with an @ prefix, then sets a toast message
 * confirming the copy.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.solnerix.app.domain.model.UserProfile

internal class CopyUsername(
    private val clipboard: ClipboardManager,
    private val profile: UserProfile,
    private val toastMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // cleanHandle is applied to the handle before the @ prefix is added.
        clipboard.setText(AnnotatedString("@${profile.handle.cleanHandle()}"))
        // The toast state is set only after setText returns, so a failing clipboard write shows no
        // toast.
        toastMessage.value = "Username copied"
    }
}
