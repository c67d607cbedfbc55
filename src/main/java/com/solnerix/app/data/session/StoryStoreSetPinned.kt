package com.solnerix.app.data.session

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.tasks.await

/** Sets the pin flag; `pinnedAt` is stamped when pinning and removed when unpinning. */
internal suspend fun DocumentReference.setPinnedState(pinned: Boolean) {
    // Both fields go in one update, so the flag and pinnedAt always change together.
    update(
        mapOf(
            "pinned" to pinned,
            "pinnedAt" to if (pinned) System.currentTimeMillis() else FieldValue.delete(),
        ),
    ).await()
}
