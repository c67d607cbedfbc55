/*
 * Creates a new Compose mutable state for optional prayer text, starting at null on every
 * invocation.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object PrayerTextStateFactory : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf<String?>(null)
}
