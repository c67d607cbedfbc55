/*
 * Each call creates a new filter state starting at "All"; calls share nothing.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DuaAfterSalahFilterState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("All")
}
