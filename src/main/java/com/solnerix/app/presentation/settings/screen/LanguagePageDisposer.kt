/*
 * Wraps a stop callback as a DisposableEffectResult, so the callback runs when the effect is
 * disposed.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.DisposableEffectResult

class LanguagePageDisposer(private val stop: () -> Unit) : DisposableEffectResult {
    override fun dispose() = stop()
}
