/*
 * Provides the user's side of support tickets in Firestore: live feeds of their own tickets, a
 * single ticket and its message thread, plus suspend writes that open a ticket or add a follow-up.
 * Each feed wraps a snapshot listener in a callbackFlow that maps raw documents into Ticket or
 * Message, fills absent fields with defaults, sorts on the client and removes the listener when
 * the collector cancels. The writes use batches so the ticket's summary fields and the new thread
 * message are committed together. Every call reads the signed-in uid at call time.
 */
package com.solnerix.app.data.session

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * Help & Support tickets — single collection `support_tickets/{ticketId}`.
 * The ticket doc carries denormalized status + last-message fields (so the
 * inbox is one query); a `messages` subcollection holds the thread. The
 * creation batch writes the parent + first message in one go.
 */
object SupportStore {

    /**
     * These are getters, so the instance, collection and uid are looked up again on each access;
     * uid is an empty string when nobody is signed in.
     */
    private val db get() = FirebaseFirestore.getInstance()
    private val col get() = db.collection("support_tickets")
    private val uid get() = FirebaseAuth.getInstance().currentUser?.uid.orEmpty()

    /** Problem categories, id to label. */
    val categories: LinkedHashMap<String, String> = linkedMapOf(
        "account" to "Account & login",
        "bug" to "Something isn't working",
        "abuse" to "Report a person or content",
        "feature" to "Idea or suggestion",
        "other" to "Other",
    )

    /**
     * Built from a ticket document; a missing status becomes "open" and missing timestamps become
     * 0.
     */
    data class Ticket(
        val id: String,
        val category: String,
        val subject: String,
        val status: String,
        val updatedAt: Long,
        val createdAt: Long,
        val lastFrom: String,
        val lastText: String,
        val unread: Boolean, // the ticket's unreadUser flag
    )

    /**
     * fromTeam is true only when the stored "from" field is exactly "admin"; any other value,
     * including "user", counts as the user's own message.
     */
    data class Message(
        val id: String,
        val fromTeam: Boolean,
        val text: String,
        val at: Long,
        val admin: String,
    )

    /** This user's tickets, newest-updated first. */
    fun mine(): Flow<List<Ticket>> = callbackFlow {
        // The uid is captured once when collection starts. Signed out, the flow emits one empty
        // list and stays open until cancelled, so it does not pick up a later sign-in.
        val me = uid
        if (me.isBlank()) { trySend(emptyList()); awaitClose {}; return@callbackFlow }
        // The query filters only by uid, so ordering is done here. A ticket lacking updatedAt
        // sorts as 0, which puts it after every stamped ticket.
        val reg = col.whereEqualTo("uid", me).addSnapshotListener { snap, error ->
            if (error != null) { trySend(emptyList()); return@addSnapshotListener }
            trySend(
                snap?.documents.orEmpty().map { d ->
                    Ticket(
                        id = d.id,
                        category = d.getString("category").orEmpty(),
                        subject = d.getString("subject").orEmpty(),
                        status = d.getString("status") ?: "open",
                        updatedAt = d.getLong("updatedAt") ?: 0L,
                        createdAt = d.getLong("createdAt") ?: 0L,
                        lastFrom = d.getString("lastFrom").orEmpty(),
                        lastText = d.getString("lastText").orEmpty(),
                        unread = d.getBoolean("unreadUser") == true,
                    )
                }.sortedByDescending { it.updatedAt },
            )
        }
        // Removing the registration on close stops Firestore from delivering snapshots after the
        // collector goes away.
        awaitClose { reg.remove() }
    }

    /** One ticket's metadata. */
    fun ticket(id: String): Flow<Ticket?> = callbackFlow {
        val reg = col.document(id).addSnapshotListener { d, error ->
            if (error != null || d == null || !d.exists()) { trySend(null); return@addSnapshotListener }
            trySend(
                Ticket(
                    id = d.id,
                    category = d.getString("category").orEmpty(),
                    subject = d.getString("subject").orEmpty(),
                    status = d.getString("status") ?: "open",
                    updatedAt = d.getLong("updatedAt") ?: 0L,
                    createdAt = d.getLong("createdAt") ?: 0L,
                    lastFrom = d.getString("lastFrom").orEmpty(),
                    lastText = d.getString("lastText").orEmpty(),
                    unread = d.getBoolean("unreadUser") == true,
                ),
            )
        }
        awaitClose { reg.remove() }
    }

    /** A ticket's thread, oldest → newest. */
    fun messages(id: String): Flow<List<Message>> = callbackFlow {
        // The subcollection is read unordered; sortedBy on at puts messages oldest first, and any
        // message without at sorts to the top.
        val reg = col.document(id).collection("messages").addSnapshotListener { snap, error ->
            if (error != null) { trySend(emptyList()); return@addSnapshotListener }
            trySend(
                snap?.documents.orEmpty().map { d ->
                    Message(
                        id = d.id,
                        fromTeam = d.getString("from") == "admin",
                        text = d.getString("text").orEmpty(),
                        at = d.getLong("at") ?: 0L,
                        admin = d.getString("admin").orEmpty(),
                    )
                }.sortedBy { it.at },
            )
        }
        awaitClose { reg.remove() }
    }

    /** Create a ticket + its first message atomically. Returns the ticket id,
     *  or null on failure. */
    suspend fun create(
        username: String,
        name: String,
        category: String,
        subject: String,
        text: String,
        appVersion: String,
    ): String? {
        val me = uid
        // Without a signed-in user nothing is written and the caller gets null.
        if (me.isBlank()) return null
        val now = System.currentTimeMillis()
        // document() creates the id on the client, so it is known before the commit and can be
        // returned afterwards.
        val ref = col.document()
        return runCatching {
            val msg = ref.collection("messages").document()
            // Text is trimmed, then capped: 120 chars for the subject, 140 for the preview and
            // 2000 for the message. A 300-char body therefore stores its first 140 chars as
            // lastText and all 300 in the message.
            db.batch()
                .set(
                    ref,
                    mapOf(
                        "uid" to me,
                        "username" to username,
                        "name" to name,
                        "category" to category,
                        "subject" to subject.trim().take(120),
                        "status" to "open",
                        "priority" to "normal",
                        "createdAt" to now,
                        "updatedAt" to now,
                        "lastFrom" to "user",
                        "lastText" to text.trim().take(140),
                        "unreadAdmin" to true,
                        "unreadUser" to false,
                        "platform" to "android",
                        "appVersion" to appVersion,
                    ),
                )
                .set(msg, mapOf("from" to "user", "text" to text.trim().take(2000), "at" to now))
                .commit()
                .await()
            // Reached only if the commit succeeded; any thrown error becomes null through
            // getOrNull.
            ref.id
        }.getOrNull()
    }

    /** Post a follow-up and re-open the ticket for the team. */
    suspend fun send(id: String, text: String): Boolean {
        // No uid check here; whether the write is allowed is left to the commit.
        val now = System.currentTimeMillis()
        val ref = col.document(id)
        return runCatching {
            val msg = ref.collection("messages").document()
            // update, unlike set, needs the ticket to exist, so a missing ticket fails the whole
            // batch and the message is not written either. Status is forced back to "open" even on
            // a closed ticket.
            db.batch()
                .set(msg, mapOf("from" to "user", "text" to text.trim().take(2000), "at" to now))
                .update(
                    ref,
                    mapOf(
                        "updatedAt" to now,
                        "lastFrom" to "user",
                        "lastText" to text.trim().take(140),
                        "unreadAdmin" to true,
                        "status" to "open",
                    ),
                )
                .commit()
                .await()
        }.isSuccess
    }

    /** Clear this user's "unread reply" flag on a ticket; failures are ignored. */
    fun markRead(id: String) {
        // The task is not awaited, so the call returns before the write completes and callers
        // cannot tell whether it worked.
        col.document(id).update("unreadUser", false).addOnFailureListener { }
    }
}
