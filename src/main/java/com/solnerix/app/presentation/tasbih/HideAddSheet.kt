/*
 * No-argument callback that passes false to setShowAdd with its stored showAdd state.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

private class HideAddSheet(
    private val showAdd: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAdd(showAdd, false)
    }
}
