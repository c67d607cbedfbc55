// Stand-ins for small Cloud Firestore types (Firestore can't be had here): the sources, the
// metadata switch, the listener types and the error that a failed call carries.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/** Where a read comes from; the one in-process store answers all of them. */
enum class Source { DEFAULT, SERVER, CACHE }

enum class AggregateSource { SERVER }

/** Whether a listener also hears metadata-only changes; the store has none to tell. */
enum class MetadataChanges { EXCLUDE, INCLUDE }

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code {
        ABORTED, DEADLINE_EXCEEDED, NOT_FOUND, PERMISSION_DENIED, RESOURCE_EXHAUSTED, UNAVAILABLE, UNAUTHENTICATED,
    }
}
