/*
 * Callback that stores a reported Boolean, as from a switch, into onlyAdminsSendState via
 * writeOnlyAdminsSend.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class OnlyAdminsSendSetter(
    private val onlyAdminsSendState: MutableState<Boolean>,
) : Function1<Boolean, kotlin.Unit> {
    override fun invoke(enabled: Boolean) {
        writeOnlyAdminsSend(onlyAdminsSendState, enabled)
    }
}
