/*
 * Wraps one Firestore listener registration as a callback; invoking it removes that snapshot
 * listener.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration

class ConversationStoreListenToUnreadCountsRemover(private val registration: ListenerRegistration) : () -> Unit {

    override fun invoke() {
        registration.remove()
    }
}
