/*
 * Dismisses the end confirmation by setting confirmEnd to false without calling end.
 */
package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState

internal class HideEndConfirm(private val confirmEnd: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { confirmEnd.value = false }
}
