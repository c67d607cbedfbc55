/*
 * Calling it removes the registration held by the shared Ref at that moment; if nothing has been
 * stored yet, it does nothing.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref

internal class ListenMessagesRemover(private val registration: Ref.ObjectRef<ListenerRegistration?>) : () -> Unit {
    override fun invoke() {
        registration.element?.remove()
    }
}
