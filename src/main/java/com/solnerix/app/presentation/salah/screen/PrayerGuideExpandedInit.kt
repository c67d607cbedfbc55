/*
 * Supplies a new Compose int state starting at 1 each time it is invoked.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object PrayerGuideExpandedInit : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(1)
}
