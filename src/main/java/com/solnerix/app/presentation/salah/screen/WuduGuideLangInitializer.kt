/*
 * Hands out a new MutableState for the guide language, starting at GuideLang.BOTH, on every
 * invocation.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object WuduGuideLangInitializer : Function0<MutableState<GuideLang>> {
    override fun invoke() = mutableStateOf(GuideLang.BOTH)
}
