/*
 * Close action handed to the share sheet; invoking it sets the captured share state to false.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class DuaDetailScreenShareSheetClose(private val share: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        share.value = false
    }
}
