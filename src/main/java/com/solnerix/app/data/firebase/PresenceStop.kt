package com.solnerix.app.data.firebase

import com.google.firebase.firestore.ListenerRegistration

import kotlinx.coroutines.Job

/** Stops the presence ticker and detaches its snapshot listener. */
internal val PresenceStop =
    { ticker: Job, registration: ListenerRegistration ->
        ticker.cancel(); registration.remove(); Unit
    }
