/*
 * Wraps a Firestore listener registration as a function that removes the listener when called.
 */
package com.solnerix.app.i18n

import com.google.firebase.firestore.ListenerRegistration

private class LangWatch1(private val reg: ListenerRegistration) : (() -> Unit) {
    override fun invoke() { reg.remove() }
}
