/*
 * Callback that sets the shared funds flag to true; it never sets it back to false.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class SetFundsSelected(private val funds: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        funds.value = true
    }
}
