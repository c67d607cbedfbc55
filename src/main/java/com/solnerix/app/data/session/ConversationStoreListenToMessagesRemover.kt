/*
 * Callback that reads the shared reference when invoked, removing whatever registration it holds
 * then, or nothing if null.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref

class ConversationStoreListenToMessagesRemover(private val registration: Ref.ObjectRef<ListenerRegistration?>) : () -> Unit {

    override fun invoke() {
        registration.element?.remove()
    }
}
