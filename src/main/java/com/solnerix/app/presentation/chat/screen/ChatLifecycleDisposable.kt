/*
 * Undoes a lifecycle hookup when its Compose effect is disposed: it first detaches the given
 * observer from the chat lifecycle, then marks the view model as no longer on screen.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class ChatLifecycleDisposable(
    private val chatLifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val viewModel: IndividualChatViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        chatLifecycle.removeObserver(observer)
        viewModel.onScreen = false
    }
}
