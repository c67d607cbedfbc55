/*
 * Draws a text button whose click runs ConfirmResetAction, which resets the session's adhkar for
 * the list and then sets the confirm-reset flag to false.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

@Composable
internal fun ResetAdhkarButton(
    vm: DuaViewModel,
    session: String,
    list: List<Dua>,
    confirmReset: androidx.compose.runtime.MutableState<Boolean>,
) {
    // A new action object is built on every recomposition, unlike ClearAdhkarButton, which
    // remembers its callback.
    TextButton(onClick = ConfirmResetAction(vm, session, list, confirmReset), content = resetLabel)
}
