/*
 * Reports the custom text to onSet as an Int; blank, unparsable or non-positive text such as "0"
 * is ignored.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class GoalDialogCustomSubmit(
    private val onSet: (Int) -> Unit,
    private val custom: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        custom.value.toIntOrNull()?.let { v -> if (v > 0) onSet(v) }
    }
}
