/*
 * Removes whichever ListenerRegistration the Ref holds when invoked, not when constructed, so a
 * registration stored later is still removed; null is skipped.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref

internal class ListenGroupsRemover internal constructor(private val registration: Ref.ObjectRef<ListenerRegistration?>) : () -> Unit {
    override fun invoke() {
        registration.element?.remove()
    }
}
