/*
 * Click handler that sets the shared count to zero, then reports zero to onChange.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableIntState

internal class TasbihResetClick(
    private val onChange: (Int) -> Unit,
    private val count: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        count.setTasbihCount(0)
        onChange(0)
    }
}
