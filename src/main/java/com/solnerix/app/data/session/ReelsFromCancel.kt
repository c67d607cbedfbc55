/*
 * Teardown for a pair of snapshot listeners; invoking it removes both registrations.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.ListenerRegistration

internal class ReelsFromCancel(
    private val registration: ListenerRegistration,
    private val collabs: ListenerRegistration,
) : () -> Unit {
    override fun invoke() {
        registration.remove(); collabs.remove()
    }
}
