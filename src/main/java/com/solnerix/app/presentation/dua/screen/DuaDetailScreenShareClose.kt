/*
 * Callback that sets the captured share state to false, so readers of it recompose.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class DuaDetailScreenShareClose(private val share: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        share.value = false
    }
}
