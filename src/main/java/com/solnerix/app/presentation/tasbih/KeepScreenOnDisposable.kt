package com.solnerix.app.presentation.tasbih

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

/** Turns keep-screen-on back off when the tasbih screen leaves composition. */
class KeepScreenOnDisposable(private val view: View) : DisposableEffectResult {
    /**
     * Sets the flag to false outright rather than restoring an earlier value.
     */
    override fun dispose() { view.keepScreenOn = false }
}
