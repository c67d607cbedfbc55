package com.solnerix.app.data.firebase

import com.google.firebase.firestore.ListenerRegistration

/** Detaches the account snapshot listener. */
internal val RemoveListener = { registration: ListenerRegistration -> registration.remove(); Unit }
