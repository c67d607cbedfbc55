package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableLongState

import kotlinx.coroutines.delay

/** Ticks the recitation timer down to the deadline (clamped at 0). */
internal suspend fun countDownLeft(deadline: Long, left: MutableLongState) {
    while (true) {
        // Loops until cancelled. With 4,700 ms remaining it shows 4; past the deadline it shows 0.
        left.longValue = (deadline - System.currentTimeMillis()).coerceAtLeast(0) / 1000
        delay(500)
    }
}
