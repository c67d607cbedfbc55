/*
 * Click action that asks the view model to reset the session's adhkar for the given list, then
 * passes false to setConfirmReset.
 */
package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal class ConfirmResetAction(
    private val vm: DuaViewModel,
    private val session: String,
    private val list: List<Dua>,
    private val confirmReset: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // The reset runs first, so the flag is updated only if adhkarReset returns without
        // throwing.
        vm.adhkarReset(session, list)
        setConfirmReset(confirmReset, false)
    }
}
