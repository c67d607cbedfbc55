/*
 * Invoking this function object detaches the Firestore listener it was built with.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration

internal class CommentsCancel(private val registration: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        registration.remove()
    }
}
