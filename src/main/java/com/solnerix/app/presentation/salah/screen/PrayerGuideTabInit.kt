/*
 * Creates a new Compose int state starting at 0 on every invocation.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object PrayerGuideTabInit : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
