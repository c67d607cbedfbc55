/*
 * Ties a Firestore listener to a Compose effect: disposing the effect removes the listener,
 * stopping further snapshot callbacks.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.DisposableEffectResult

import com.google.firebase.firestore.ListenerRegistration

class ListenerDisposable(
    private val registration: ListenerRegistration,
) : DisposableEffectResult {
    override fun dispose() = registration.remove()
}
