/*
 * Callback that sets the captured reportMistake state to false, so composables reading it
 * recompose.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class DuaDetailScreenReportReset(private val reportMistake: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        reportMistake.value = false
    }
}
