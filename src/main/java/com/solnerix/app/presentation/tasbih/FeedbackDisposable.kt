/*
 * Disposable effect result that releases the given Feedback when its effect is disposed.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.DisposableEffectResult

class FeedbackDisposable(private val feedback: Feedback) : DisposableEffectResult {
    override fun dispose() = feedback.release()
}
