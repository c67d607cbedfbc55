/*
 * Each call creates a new language state starting at GuideLang.BOTH; calls share nothing.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DuaAfterSalahLangState : () -> MutableState<GuideLang> {
    override fun invoke(): MutableState<GuideLang> = mutableStateOf(GuideLang.BOTH)
}
