/*
 * Writes a story's title to its Firestore document, trimmed and capped at 150 characters.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.tasks.await

internal suspend fun DocumentReference.updateTitle(title: String) {
    // Trimming happens before the cap, so surrounding spaces never use up the 150 characters.
    update("title", title.trim().take(150)).await()
}
