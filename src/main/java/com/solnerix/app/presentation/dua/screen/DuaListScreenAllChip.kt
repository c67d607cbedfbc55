/*
 * Callback that sets the selected chip state to the literal "all".
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class DuaListScreenAllChip(private val chip: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        chip.value = "all"
    }
}
