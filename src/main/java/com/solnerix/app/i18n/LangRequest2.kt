/*
 * Stores a user's language request as a nested languageRequest map of code, language list and
 * timestamp in their users_private document.
 */
package com.solnerix.app.i18n

import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

private class LangRequest2(
    private val uid: String,
    private val code: String,
    private val langs: List<String>,
    private val now: Long
) {
    suspend operator fun invoke() {
        // Any error from the write is caught and dropped, so invoke returns normally.
        runCatching {
            Lang.db.collection("users_private").document(uid).set(
                mapOf("languageRequest" to mapOf("lang" to code, "langs" to langs,
                                                 "at" to now)),
                SetOptions.merge()
            ).await()
        }
    }
}
