/*
 * Writes appeals to the Firestore "appeals" collection and keeps their document ids in
 * SharedPreferences as one comma-joined string, newest first and capped at 20. submit creates the
 * document and records its id only after the write completes. mine reads that id list and fetches
 * each document in turn, skipping missing or failing ones.
 */
package com.solnerix.app.data.session

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

object AppealStore {
    private const val PREFS = "solnerix_appeals"
    private const val KEY = "ids"
    private val col get() = FirebaseFirestore.getInstance().collection("appeals")

    // Ids of appeals submitted from this device, newest first.
    private fun ids(context: Context): List<String> {
        // An absent key gives an empty string, which split turns into [""], and the blank filter
        // then yields an empty list.
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "") ?: ""
        return raw.split(",").filter { it.isNotBlank() }
    }

    /** Submit an appeal/report. Returns the Firestore doc id on success, or null on failure. */
    suspend fun submit(
        context: Context,
        kind: String,
        username: String,
        message: String,
        contact: String,
    ): String? {
        // "Alice " becomes "@alice", "@Bob" becomes "@bob", and a blank name stays blank with no @
        // added.
        val handle = username.trim().lowercase()
            .let { if (it.isBlank() || it.startsWith("@")) it else "@$it" }
        // Calling document() with no argument makes a new id locally, so ref.id is known before
        // the write.
        val ref = col.document()
        return try {
            val uid = FirebaseAuth.getInstance().currentUser?.uid ?: ""
            ref.set(
                mapOf(
                    "username" to handle,
                    "kind" to kind,
                    "message" to message.trim(),
                    "contact" to contact.trim(),
                    "createdAt" to System.currentTimeMillis(),
                    "status" to "open",
                    "uid" to uid,
                    "platform" to "android",
                )
            ).await()
            // The new id goes in front to keep the list newest first, and take(20) drops the
            // oldest beyond twenty.
            val updated = (listOf(ref.id) + ids(context)).take(20)
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, updated.joinToString(",")).apply()
            ref.id
        } catch (_: Throwable) {
            null
        }
    }

    /** Fetch every appeal this device has submitted, newest first, with current status. */
    suspend fun mine(context: Context): List<Appeal> = ids(context).mapNotNull { id ->
        try {
            val s = col.document(id).get().await()
            // Deleted documents are left out of the result, but their ids stay in preferences.
            if (!s.exists()) return@mapNotNull null
            Appeal(
                id = id,
                kind = s.getString("kind") ?: "",
                username = s.getString("username") ?: "",
                message = s.getString("message") ?: "",
                status = s.getString("status") ?: "open",
                reply = s.getString("reply") ?: "",
                createdAt = s.getLong("createdAt") ?: 0L,
            )
        } catch (_: Throwable) {
            null
        }
    }
}
