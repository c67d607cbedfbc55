/*
 * Wraps one Firestore listener registration as a no-argument callback; invoking it stops that
 * snapshot listener.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration

class ConversationStoreListenToConversationMetaRemover(private val registration: ListenerRegistration) : () -> Unit {

    override fun invoke() {
        registration.remove()
    }
}
