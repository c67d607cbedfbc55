/*
 * Creates a new Compose state holding the guide language, starting at GuideLang.BOTH, on every
 * call.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object PrayerGuideLangInit : () -> MutableState<GuideLang> {
    override fun invoke(): MutableState<GuideLang> = mutableStateOf(GuideLang.BOTH)
}
