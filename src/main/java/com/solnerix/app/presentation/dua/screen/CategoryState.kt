/*
 * Supplies a new Compose state holding "all" each time it is invoked, for category selection.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CategoryState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("all")
}
