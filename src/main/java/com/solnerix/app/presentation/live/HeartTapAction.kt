package com.solnerix.app.presentation.live

import androidx.compose.ui.geometry.Offset

// Tap handler that sends a heart
class HeartTapAction(private val vm: LiveWatchViewModel) : (Offset) -> Unit {
    /**
     * The tap position is ignored; every tap sends exactly one heart.
     */
    override fun invoke(offset: Offset) {
        vm.heart()
    }
}
