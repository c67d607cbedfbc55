package com.solnerix.app.presentation.live

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

/**
 * Clears [View.keepScreenOn] when the effect leaves composition.
 */
class KeepScreenOnDisposable(
    private val view: View
) : DisposableEffectResult {
    override fun dispose() {
        // Resets the flag so the display may sleep again after disposal.
        view.keepScreenOn = false
    }
}
