/*
 * No-argument callback that flips the stored only-admins-send flag on each call.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ToggleOnlyAdminsSend(
    private val onlyAdminsSendState: MutableState<Boolean>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // The current value is read first, so true becomes false and false becomes true.
        writeOnlyAdminsSend(onlyAdminsSendState, !readOnlyAdminsSend(onlyAdminsSendState))
    }
}
