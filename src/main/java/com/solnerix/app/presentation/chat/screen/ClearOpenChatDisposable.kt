/*
 * On disposal, resets the globally tracked open chat username to null, so no chat counts as open.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.DisposableEffectResult

import com.solnerix.app.util.ActiveChatTracker

class ClearOpenChatDisposable : DisposableEffectResult {
    override fun dispose() {
        ActiveChatTracker.openChatUsername = null
    }
}
