/*
 * Saves a user's home country into their users_private document, merging so the document's other
 * fields are kept.
 */
package com.solnerix.app.i18n

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

private class LangSetHomeCountry1(
    private val uid: String,
    private val country: String
) {
    suspend operator fun invoke() {
        // Write errors are caught and discarded.
        runCatching {
            FirebaseFirestore.getInstance()
                .collection("users_private").document(uid)
                .set(mapOf("homeCountry" to country), SetOptions.merge()).await()
        }
    }
}
