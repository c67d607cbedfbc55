/*
 * Click handler that selects tab 3 by writing the shared tab state.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

internal class SelectTabThreeAction(
    private val tab: MutableState<Int>,
) : () -> Unit {
    override fun invoke() { tab.value = 3 }
}
