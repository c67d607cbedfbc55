/*
 * Click handler that plays a long-press haptic, raises the shared count by one, then passes the
 * new value to onChange.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class TasbihIncrementClick(
    private val haptics: HapticFeedback,
    private val onChange: (Int) -> Unit,
    private val count: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        count.setTasbihCount(count.tasbihCount() + 1)
        // Reads the count back after setting it.
        onChange(count.tasbihCount())
    }
}
