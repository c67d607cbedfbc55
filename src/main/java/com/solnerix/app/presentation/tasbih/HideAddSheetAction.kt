/*
 * No-argument callback, used by CancelAddButton, that passes false to setShowAdd for its showAdd
 * state.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

internal class HideAddSheetAction(
    private val showAdd: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAdd(showAdd, false)
    }
}
