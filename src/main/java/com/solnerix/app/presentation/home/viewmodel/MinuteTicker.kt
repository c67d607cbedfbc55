/*
 * Emits wall-clock millis immediately, then every 60 seconds, looping until the collecting
 * coroutine is cancelled.
 */
package com.solnerix.app.presentation.home.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits "now" every 60 seconds.
 */
internal suspend fun FlowCollector<Long>.emitEveryMinute() {
    while (true) {
        emit(System.currentTimeMillis())
        delay(60_000L)
    }
}
