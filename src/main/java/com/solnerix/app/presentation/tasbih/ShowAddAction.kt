/*
 * Click callback that sets the shared showAdd state to true.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

class ShowAddAction(private val showAdd: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showAdd.value = true }
}
