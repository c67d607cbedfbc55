/*
 * Effect body that does nothing on start and returns a disposable, which clears the tracked open
 * chat when the effect leaves composition.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal object OpenChatEffect : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(
        it: DisposableEffectScope
    ): DisposableEffectResult {
        return ClearOpenChatDisposable()
    }
}
