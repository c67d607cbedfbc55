package com.solnerix.app.data.session

import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.ReplyPreview
import com.solnerix.app.util.ChatPrefs
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 1-on-1 conversations, stored in Firestore.
 *
 * Structure:
 *  conversations/{pairKey}                       — summary doc (participants, last
 *                                                  message, unread counts, flags)
 *  conversations/{pairKey}/messages/{messageId}  — the message stream, listened to
 *                                                  live and queryable as history
 *
 * [pairKey] is the two normalized usernames sorted and joined, so both users
 * derive the same conversation id.
 *
 * Realtime behaviour: each view attaches a snapshot listener while it is open
 * (see [listenToMessages]/[listenToConversationsForUser]) — new messages and
 * summary changes arrive as they happen.
 */
@Singleton
class ConversationStore @Inject constructor(
    private val userRepository: FirebaseUserRepository,
    private val notificationStore: NotificationStore
) {
    private val db = FirebaseFirestore.getInstance()
    internal val conversationsCollection = db.collection("conversations")
    private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Short-lived cache so each inbox tick isn't a fresh account lookup per
    // conversation; stale data self-heals after a few minutes.
    private val accountCache = ConcurrentHashMap<String, Pair<RegisteredUser, Long>>()
    private suspend fun accountsFor(usernames: List<String>): Map<String, RegisteredUser> {
        val now = System.currentTimeMillis()
        val misses = usernames.distinct().filter {
            val hit = accountCache[it]
            hit == null || now - hit.second > 300_000
        }
        if (misses.isNotEmpty()) {
            // A blip keeps the cached entries instead of blanking the whole inbox.
            try {
                for (user in userRepository.getAccountsByUsernames(misses)) {
                    accountCache[user.username] = user to now
                }
            } catch (_: Exception) {}
        }
        return usernames.mapNotNull { name -> accountCache[name]?.first?.let { name to it } }.toMap()
    }

    internal fun normalize(username: String) = username.trim().lowercase()

    /**
     * Live per-conversation unread totals for [myUsername]. Each live (non-muted)
     * conversation contributes `unread[me]`; muted chats are excluded. Collapsed to
     * a `username -> UnreadInfo` map so the Contacts tab can show a badge per
     * contact without re-querying.
     */
    fun listenToUnreadCounts(myUsername: String): Flow<Map<String, UnreadInfo>> = callbackFlow {
        val me = normalize(myUsername)
        // One listener per conversation collapses into a single combined map.
        val perConvo = ConcurrentHashMap<String, UnreadInfo>()
        val registrations = ConcurrentHashMap<String, ListenerRegistration>()
        fun emit() = trySend(perConvo.mapKeys { (id, _) -> id.split("::").firstOrNull { it != me } ?: me }).let {}

        // Each conversation attaches its listener exactly once. New-conversation
        // events re-run the query, so gate on the registration to avoid doubles.
        fun attachMissing(snapshot: QuerySnapshot?) {
            snapshot?.documentChanges?.forEach { change ->
                val doc = change.document
                when (change.type) {
                    DocumentChange.Type.REMOVED -> {
                        registrations.remove(doc.id)?.remove()
                        perConvo.remove(doc.id)?.let { emit() }
                    }
                    DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> {
                        if (registrations.containsKey(doc.id)) return@forEach
                        registrations[doc.id] = doc.reference.addSnapshotListener { s, e ->
                            // tolerate blips — see listenToConversationsForUser
                            if (e != null || s == null) return@addSnapshotListener
                            val muted = (s.get("muted") as? Map<*, *>)?.get(me) == true
                            if (muted) { perConvo.remove(s.id); emit(); return@addSnapshotListener }
                            val unreadField = s.get("unread") as? Map<*, *>
                            val count = (unreadField?.get(me) as? Number)?.toInt() ?: 0
                            if (count <= 0) { perConvo.remove(s.id); emit(); return@addSnapshotListener }
                            @Suppress("UNCHECKED_CAST")
                            val participants = s.get("participants") as? List<String> ?: emptyList()
                            val other = participants.firstOrNull { it != me } ?: return@addSnapshotListener
                            perConvo[s.id] = UnreadInfo(
                                unread = count,
                                muted = false,
                                archived = (s.get("archived") as? Map<*, *>)?.get(me) == true,
                                lastTimestamp = s.getLong("lastTimestamp") ?: 0L,
                                lastSender = s.getString("lastSenderUsername") ?: "",
                                deliveredToMe = ((s.get("delivered") as? Map<*, *>)?.get(me) as? Number)?.toLong() ?: 0L,
                                blocked = (s.get("blocked") as? Map<*, *>)?.get(me) == true,
                            )
                            emit()
                        }
                    }
                }
            }
        }

        // Single-field query (no equality filter) — no composite index, and it also
        // matches docs whose `unread` map is absent.
        val listener = conversationsCollection
            .whereArrayContains("participants", me)
            .addSnapshotListener { snapshot, error ->
                // A transient error keeps the existing listeners — never clear them
                // or tear everything down.
                if (error != null || snapshot == null) return@addSnapshotListener
                attachMissing(snapshot)
            }

        awaitClose {
            listener.remove()
            registrations.values.forEach { it.remove() }
        }
    }.distinctUntilChanged()

    /**
     * Records that [myUsername] has received the partner's messages up to [upTo].
     * Best effort: failures are ignored.
     */
    suspend fun markDelivered(myUsername: String, otherUsername: String, upTo: Long) {
        if (myUsername.isBlank() || otherUsername.isBlank() || upTo <= 0L) return
        runCatching {
            conversationsCollection.document(pairKey(myUsername, otherUsername))
                .set(mapOf("delivered" to mapOf(normalize(myUsername) to upTo)), SetOptions.merge())
                .await()
        }
    }

    /**
     * Live message stream for one conversation — the most recent [limit] messages
     * in order, plus the fromCache flag.
     */
    fun listenToMessages(
        myUsername: String,
        otherUsername: String,
        limit: Int = 200
    ): Flow<MessageBatch> = callbackFlow {
        val me = normalize(myUsername)
        var registration: ListenerRegistration? = null
        fun attach() {
            // Last fromCache state sent — MetadataChanges.INCLUDE also fires on
            // metadata-only changes (no doc changes, same fromCache), which would
            // rebuild this screen over identical data.
            var lastEmitted: Boolean? = null
            // Sorted ascending; limitToLast keeps the newest `limit` messages.
            registration = messagesOf(myUsername, otherUsername)
                .orderBy("timestampMillis", Query.Direction.ASCENDING)
                .limitToLast(limit.toLong())
                .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, error ->
                    // An error ends this registration; re-attach after a short backoff
                    // instead of giving up until the chat is re-opened.
                    if (error != null) {
                        registration?.remove()
                        launch {
                            delay(1000)
                            attach()
                        }
                        return@addSnapshotListener
                    }
                    if (snapshot == null) return@addSnapshotListener
                    val fromCache = snapshot.metadata.isFromCache
                    if (snapshot.documentChanges.isEmpty() && fromCache == lastEmitted) return@addSnapshotListener
                    lastEmitted = fromCache
                    val messages = snapshot.documents.mapNotNull { parseMessage(it, me) }
                    trySend(MessageBatch(messages, fromCache, hasEarlier = snapshot.size() >= limit))
                }
        }
        attach()
        awaitClose { registration?.remove() }
    }

    /** Maps one Firestore message document onto the domain [ConversationMessage]. */
    private fun parseMessage(doc: DocumentSnapshot, me: String): ConversationMessage? =
        parseChatMessage(doc, me)

    /** One-shot message load. */
    suspend fun fetchMessages(myUsername: String, otherUsername: String): List<ConversationMessage> {
        val me = normalize(myUsername)
        val snapshot = messagesOf(myUsername, otherUsername)
            .orderBy("timestampMillis", Query.Direction.ASCENDING)
            .get().await()
        // Honor "clear chat": messages at/before my clearedAt are hidden for me.
        val convo = conversationsCollection.document(pairKey(myUsername, otherUsername)).get().await()
        val cutoff = (convo.get("clearedAt") as? Map<*, *>)?.get(me) as? Long ?: 0L
        return snapshot.documents.mapNotNull { parseChatMessage(it, me) }
            .filter { it.timestampMillis > cutoff }
    }

    /**
     * Live typing + read state for one open conversation — drives the typing
     * indicator and read ticks.
     */
    fun listenToConversationMeta(myUsername: String, otherUsername: String): Flow<ConversationMeta> =
        callbackFlow<ConversationMeta> {
            val me = normalize(myUsername)
            val other = normalize(otherUsername)
            val registration = conversationsCollection.document(pairKey(myUsername, otherUsername))
                .addSnapshotListener { snapshot, error ->
                    if (error != null || snapshot == null) {
                        trySend(ConversationMeta())
                        return@addSnapshotListener
                    }
                    trySend(metaFromSnapshot(snapshot, other, me))
                }
            awaitClose { registration.remove() }
        }

    private fun metaFromSnapshot(snapshot: DocumentSnapshot, other: String, me: String): ConversationMeta {
        val lastRead = ((snapshot.get("lastRead") as? Map<*, *>)?.get(other) as? Long) ?: 0L
        val typingMe = snapshot.get("typing") as? Map<*, *>
        val otherTyping = typingMe?.get(other) as? Map<*, *>
        val active = (otherTyping?.get("active") as? Boolean) ?: false
        val at = (otherTyping?.get("at") as? Long) ?: 0L
        val isTyping = active && (System.currentTimeMillis() - at) < 6_000
        val pinned = snapshot.get("pinnedMessage") as? Map<*, *>
        val pinnedPreview = pinned?.let {
            ReplyPreview(
                messageId = (it["id"] as? String) ?: return@let null,
                senderUsername = (it["sender"] as? String) ?: "",
                text = (it["text"] as? String) ?: "",
                type = parseType(it["type"] as? String)
            )
        }
        val blockedMap = snapshot.get("blocked") as? Map<*, *>
        val mutedMap = snapshot.get("muted") as? Map<*, *>
        val clearedMap = snapshot.get("clearedAt") as? Map<*, *>
        val lastReadMap = snapshot.get("lastReadAt") as? Map<*, *>
        val deliveredMap = snapshot.get("delivered") as? Map<*, *>
        return ConversationMeta(
            otherLastReadMillis = lastRead,
            otherReadAtMillis = (lastReadMap?.get(other) as? Long) ?: 0L,
            otherDeliveredMillis = (deliveredMap?.get(other) as? Long) ?: 0L,
            isOtherTyping = isTyping,
            pinnedMessage = pinnedPreview,
            blockedByMe = blockedMap?.get(me) == true,
            blockedByOther = blockedMap?.get(other) == true,
            mutedByMe = mutedMap?.get(me) == true,
            clearedAtMillis = (clearedMap?.get(me) as? Long) ?: 0L
        )
    }

    /**
     * Live summary of every conversation [myUsername] belongs to — the realtime
     * inbox. Any new message, read receipt, flag toggle or cleared-chat change
     * updates the open inbox. The filtered [ConversationSummary] list is
     * already sorted newest → oldest.
     */
    fun listenToConversationsForUser(myUsername: String): Flow<List<ConversationSummary>> = callbackFlow {
        val me = normalize(myUsername)
        // Each snapshot means one batched account read; a result built from an
        // older snapshot is dropped once a newer one has arrived.
        var latestRev = 0L
        fun publish(docs: List<DocumentSnapshot>) {
            val rev = ++latestRev
            launch {
                val summaries = buildSummaries(me, docs)
                if (rev == latestRev) trySend(summaries)
            }
        }
        // Listen to ALL of this user's conversation docs — one query. A doc that is
        // cleared drops out of the inbox here (it's filtered in buildSummaries), and
        // it reappears the moment a new message makes it visible again.
        val listener = conversationsCollection.whereArrayContains("participants", me)
            .addSnapshotListener { snapshot, error ->
                // A transient error must not blank the inbox — keep what we have.
                if (error != null || snapshot == null) return@addSnapshotListener
                publish(snapshot.documents)
            }
        awaitClose {
            listener.remove()
        }
    }

    /** One-shot inbox load. */
    suspend fun getConversationsSummaryForUser(myUsername: String): List<ConversationSummary> {
        if (myUsername.isBlank()) return emptyList()
        val me = normalize(myUsername)
        val snapshot = conversationsCollection.whereArrayContains("participants", me).get().await()
        return buildSummaries(me, snapshot.documents)
    }

    private class RawSummary(
        val other: String,
        val doc: DocumentSnapshot,
        val lastMessage: String,
        val lastTimestamp: Long
    )

    /** Resolves conversation docs into rows — one batched account read per pass. */
    internal suspend fun buildSummaries(me: String, docs: List<DocumentSnapshot>): List<ConversationSummary> {
        val raw = docs.mapNotNull { snapshot ->
            val participants = (snapshot.get("participants") as? List<*>)?.map { it.toString() }
                ?: return@mapNotNull null
            val other = participants.firstOrNull { it != me } ?: return@mapNotNull null
            val lastMessage = snapshot.getString("lastMessage") ?: return@mapNotNull null
            val lastTimestamp = snapshot.getLong("lastTimestamp") ?: 0L
            val clearedMap = snapshot.get("clearedAt") as? Map<*, *>
            val clearedAt = (clearedMap?.get(me) as? Long) ?: 0L
            if (lastTimestamp <= clearedAt) null else RawSummary(other, snapshot, lastMessage, lastTimestamp)
        }
        val accounts = accountsFor(raw.map { it.other })
        return raw.mapNotNull { r ->
            // Moderation: hidden threads keep working as a chat, just never show
            // up in the inbox.
            if (Moderation.isHidden(r.other)) return@mapNotNull null
            val other = accounts[r.other] ?: RegisteredUser(username = r.other.removePrefix("@"), uid = r.other)
            val snapshot = r.doc
            val unreadMap = snapshot.get("unread") as? Map<*, *>
            val unreadCount = (unreadMap?.get(me) as? Long)?.toInt() ?: 0
            val lastSender = snapshot.getString("lastSenderUsername") ?: ""
            val readMap = snapshot.get("lastRead") as? Map<*, *>
            val theirLastRead = (readMap?.get(r.other) as? Long) ?: 0L
            val deliveredMap = snapshot.get("delivered") as? Map<*, *>
            val theirDelivered = (deliveredMap?.get(r.other) as? Long) ?: 0L
            ConversationSummary(
                otherUsername = other.username,
                otherName = "${other.firstName} ${other.lastName}".trim(),
                otherPhotoUri = other.profilePhotoUri.takeIf { !Blocks.blocksMe(other.username) },
                lastMessage = r.lastMessage,
                lastTimeLabel = chatListTime(r.lastTimestamp),
                lastTimestamp = r.lastTimestamp,
                unreadCount = unreadCount,
                isPinned = flagFor(snapshot, me, "pinned"),
                isMuted = flagFor(snapshot, me, "muted"),
                isArchived = flagFor(snapshot, me, "archived"),
                isMarkedUnread = flagFor(snapshot, me, "markedUnread"),
                isBlockedByMe = flagFor(snapshot, me, "blocked"),
                lastSentByMe = lastSender == me,
                lastSeenByOther = lastSender == me && theirLastRead >= r.lastTimestamp,
                lastDeliveredToOther = lastSender == me && theirDelivered >= r.lastTimestamp,
                lastType = parseType(snapshot.getString("lastType"))
            )
        }.sortedByDescending { it.lastTimestamp }
    }

    /** Reads a per-user boolean flag (`field[me]`) off a conversation doc. */
    private fun flagFor(snapshot: DocumentSnapshot, me: String, field: String): Boolean {
        val map = snapshot.get(field) as? Map<*, *>
        return map?.get(me) == true
    }

    /**
     * Marks this user as actively typing (or not) in a conversation — drives the
     * partner's typing indicator. Any message send clears it automatically via
     * [sendMessage].
     */
    suspend fun setTypingStatus(myUsername: String, otherUsername: String, isTyping: Boolean) {
        if (myUsername.isBlank() || otherUsername.isBlank()) return
        val convoRef = conversationsCollection.document(pairKey(myUsername, otherUsername))
        val me = normalize(myUsername)
        convoRef.set(
            mapOf("typing" to mapOf(me to mapOf("active" to isTyping, "at" to System.currentTimeMillis()))),
            SetOptions.merge()
        ).await()
    }

    /** MessageType ↔ wire string mapping — one source for send/parse/preview. */
    private fun previewFor(
        type: MessageType,
        text: String,
        durationMs: Long,
        extra: Map<String, Any> = emptyMap()
    ): String = chatPreview(type, text, durationMs, extra)
    private fun typeName(type: MessageType) = chatTypeName(type)
    private fun parseType(value: String?) = parseChatType(value)

    /**
     * Sends a message from fromUsername to toUsername. Every message lands in the
     * conversation stream so both users see it live (and on any device).
     * [type]/[mediaUrl] make it a media message; [durationMs] is the voice
     * length.
     *
     * Display names may be passed pre-resolved so a send doesn't block on an
     * account read — the account lookup is the fallback otherwise.
     */
    suspend fun sendMessage(
        fromUsername: String,
        toUsername: String,
        text: String,
        type: MessageType = MessageType.TEXT,
        mediaUrl: String? = null,
        durationMs: Long = 0,
        replyTo: ReplyPreview? = null,
        forwarded: Boolean = false,
        extra: Map<String, Any> = emptyMap(),
        senderName: String? = null,
        senderPhoto: String? = null
    ): Boolean {
        if (fromUsername.isBlank() || toUsername.isBlank()) return false
        if ((type == MessageType.TEXT || type == MessageType.STICKER) && text.isBlank()) return false
        if (type in MEDIA_TYPES && mediaUrl.isNullOrBlank()) return false // media needs a URL
        val from = normalize(fromUsername)
        val to = normalize(toUsername)
        val now = System.currentTimeMillis()
        val convoRef = conversationsCollection.document(pairKey(from, to))
        // Pre-generate the id so media uploads can be namespaced under it.
        val msgRef = convoRef.collection("messages").document()
        val preview = previewFor(type, text, durationMs, extra)

        // Without a caller-supplied name, look the sender up (best effort).
        val sender = if (senderName == null) runCatching { userRepository.getAccountByUsername(fromUsername) }.getOrNull() else null
        val displayName = senderName?.takeIf { it.isNotBlank() }
            ?: sender?.let { "${it.firstName} ${it.lastName}".trim() }?.takeIf { it.isNotBlank() }
            ?: fromUsername
        val photo = senderPhoto ?: sender?.profilePhotoUri ?: ""
        val data = mutableMapOf<String, Any>(
            "senderUsername" to from,
            "recipientUsername" to to,
            "text" to preview,
            "type" to typeName(type),
            "timestampMillis" to now,
            // the denormalized sender identity, so the inbox list needs no reads
            "senderName" to displayName,
            "senderPhotoUri" to photo
        )
        if (type == MessageType.IMAGE) data["caption"] = text.trim()
        if (mediaUrl != null) data["mediaUrl"] = mediaUrl
        if (durationMs > 0L) data["durationMs"] = durationMs
        if (forwarded) data["forwarded"] = true
        // message-kind specific fields (poll question/options/votes, call details…)
        data.putAll(extra)
        replyTo?.let {
            data["replyTo"] = mapOf(
                "id" to it.messageId,
                "sender" to it.senderUsername,
                "text" to it.text.take(200),
                "type" to typeName(it.type)
            )
        }
        try {
            // The message doc and its conversation summary go in ONE batch: both
            // writes succeed or neither happens.
            val batch = db.batch()
            batch.set(msgRef, data)
            batch.set(
                convoRef,
                mapOf(
                    "participants" to listOf(from, to),
                    "lastMessage" to preview,
                    "lastType" to typeName(type),
                    "lastTimestamp" to now,
                    "lastSenderUsername" to from,
                    "unread" to mapOf(to to FieldValue.increment(1)),
                    "typing" to mapOf(from to mapOf("active" to false, "at" to now)),
                    // sending surfaces the chat again if the recipient had archived it
                    "archived" to mapOf(to to false)
                ),
                SetOptions.merge()
            )
            batch.commit().await()
        } catch (_: Exception) {
            return false
        }
        // Notify after the write succeeded, off the send path so the send
        // returns without waiting on it.
        background.launch {
            try {
                notificationStore.send(
                    recipientUsername = to,
                    type = "message",
                    actorName = displayName,
                    message = preview,
                    actorUsername = from
                )
            } catch (_: Exception) {
                /* best effort */
            }
        }
        return true
    }

    /** Edits the text of a message. Returns false on error. */
    suspend fun editMessage(myUsername: String, otherUsername: String, messageId: String, newText: String): Boolean {
        val text = newText.trim()
        if (text.isBlank()) return false
        return try {
            val msgRef = messagesOf(myUsername, otherUsername).document(messageId)
            val doc = msgRef.get().await()
            val timestamp = doc.getLong("timestampMillis") ?: 0L
            msgRef.update(mapOf("text" to text, "edited" to true, "editedAt" to System.currentTimeMillis())).await()
            updateLastMessageIfLatest(myUsername, otherUsername, timestamp, text)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Deletes a message from BOTH users' views (tombstone) — sender only.
     * Returns false on error.
     */
    suspend fun deleteForEveryone(myUsername: String, otherUsername: String, messageId: String): Boolean {
        return try {
            val msgRef = messagesOf(myUsername, otherUsername).document(messageId)
            val doc = msgRef.get().await()
            if (doc.getString("senderUsername") != normalize(myUsername)) return false
            val timestamp = doc.getLong("timestampMillis") ?: 0L
            // Wipe all content fields (caption, media, reply, reactions) so nothing
            // of the deleted message remains.
            msgRef.update(
                mapOf(
                    "deleted" to true,
                    "text" to "",
                    "caption" to FieldValue.delete(),
                    "mediaUrl" to FieldValue.delete(),
                    "replyTo" to FieldValue.delete(),
                    "reactions" to FieldValue.delete()
                )
            ).await()
            updateLastMessageIfLatest(myUsername, otherUsername, timestamp, "🚫 This message was deleted")
            true
        } catch (_: Exception) {
            false
        }
    }

    /** Deletes messages just for [myUsername]. */
    suspend fun deleteForMe(myUsername: String, otherUsername: String, messageIds: List<String>) {
        if (messageIds.isEmpty()) return
        val me = normalize(myUsername)
        val convo = messagesOf(myUsername, otherUsername)
        try {
            val batch = db.batch()
            messageIds.forEach { id -> batch.update(convo.document(id), "deletedFor", FieldValue.arrayUnion(me)) }
            batch.commit().await()
        } catch (_: Exception) {
            /* best effort */
        }
    }

    /** Stars / unstars messages for [myUsername] (shared across devices). */
    suspend fun setStarred(myUsername: String, otherUsername: String, messageIds: List<String>, starred: Boolean) {
        if (messageIds.isEmpty()) return
        val me = normalize(myUsername)
        val convo = messagesOf(myUsername, otherUsername)
        val op = if (starred) FieldValue.arrayUnion(me) else FieldValue.arrayRemove(me)
        try {
            val batch = db.batch()
            messageIds.forEach { id -> batch.update(convo.document(id), "starredBy", op) }
            batch.commit().await()
        } catch (_: Exception) {
            /* best effort */
        }
    }

    /**
     * Adds ([emoji]) or clears (null) one participant's reaction on a message,
     * stored as `reactions.{me}`. Reacting (not unreacting) notifies the
     * message's sender.
     */
    suspend fun setReaction(myUsername: String, otherUsername: String, messageId: String, emoji: String?) {
        val me = normalize(myUsername)
        val msgRef = try {
            val ref = messagesOf(myUsername, otherUsername).document(messageId)
            ref.update(FieldPath.of("reactions", me), emoji ?: FieldValue.delete()).await()
            ref
        } catch (_: Exception) {
            return
        }
        if (emoji == null) return
        try {
            val doc = msgRef.get().await()
            val sender = doc.getString("senderUsername")
            if (sender != null && sender != me) {
                val preview = doc.getString("text").orEmpty().take(60)
                notificationStore.send(
                    recipientUsername = sender,
                    type = "message_reaction",
                    actorName = me,
                    message = "reacted $emoji to your message: $preview",
                    actorUsername = me
                )
            }
        } catch (_: Exception) {
            /* best effort */
        }
    }

    /** Pins a message (null unpins) in the conversation summary doc. */
    suspend fun pinMessage(myUsername: String, otherUsername: String, message: ReplyPreview?) {
        val convoRef = conversationsCollection.document(pairKey(myUsername, otherUsername))
        try {
            if (message == null) {
                convoRef.update("pinnedMessage", FieldValue.delete()).await()
            } else {
                convoRef.set(
                    mapOf("pinnedMessage" to mapOf(
                        "id" to message.messageId,
                        "sender" to message.senderUsername,
                        "text" to message.text.take(200),
                        "type" to typeName(message.type)
                    )),
                    SetOptions.merge()
                ).await()
            }
        } catch (_: Exception) {
            /* best effort */
        }
    }

    /** Sets / clears a per-user conversation flag (pin / mute / archive / markedUnread). */
    suspend fun setFlag(myUsername: String, otherUsername: String, flag: ConversationFlag, value: Boolean) {
        if (myUsername.isBlank() || otherUsername.isBlank()) return
        val me = normalize(myUsername)
        try {
            conversationsCollection.document(pairKey(myUsername, otherUsername))
                .set(mapOf(flag.field to mapOf(me to value)), SetOptions.merge())
                .await()
        } catch (_: Exception) { /* best effort */ }
    }

    /** Clears this chat for [myUsername] — hides history before now. */
    suspend fun clearChat(myUsername: String, otherUsername: String) {
        val me = normalize(myUsername)
        try {
            conversationsCollection.document(pairKey(myUsername, otherUsername))
                .set(
                    mapOf(
                        "clearedAt" to mapOf(me to System.currentTimeMillis()),
                        "unread" to mapOf(me to 0),
                        "markedUnread" to mapOf(me to false)
                    ),
                    SetOptions.merge()
                )
                .await()
        } catch (_: Exception) { /* best effort */ }
    }

    /**
     * Marks this conversation read for [myUsername]: resets the unread badge and
     * (if read receipts are on) records lastRead so the partner sees read ticks.
     */
    suspend fun markConversationRead(myUsername: String, otherUsername: String, upTo: Long?) {
        if (myUsername.isBlank() || otherUsername.isBlank()) return
        val convoRef = conversationsCollection.document(pairKey(myUsername, otherUsername))
        val me = normalize(myUsername)
        val updates = mutableMapOf<String, Any>(
            "unread" to mapOf(me to 0),
            "markedUnread" to mapOf(me to false)
        )
        if (upTo != null && upTo > 0 && ChatPrefs.readReceipts.value) {
            updates["lastRead"] = mapOf(me to upTo)
            updates["lastReadAt"] = mapOf(me to System.currentTimeMillis())
        }
        convoRef.set(updates, SetOptions.merge()).await()
    }

    /**
     * Marks the chat read up to the latest message. Used where the screen model
     * doesn't track per-message timestamps. If the latest timestamp can't be
     * read, the unread badge is still reset.
     */
    suspend fun markConversationReadToLatest(myUsername: String, otherUsername: String) {
        if (myUsername.isBlank() || otherUsername.isBlank()) return
        val latest = runCatching {
            conversationsCollection.document(pairKey(myUsername, otherUsername))
                .get().await().getLong("lastTimestamp")
        }.getOrNull()
        markConversationRead(myUsername, otherUsername, latest)
    }

    /**
     * Whether an incoming message from [fromUsername] should raise a
     * notification — false if [myUsername] has muted or blocked this
     * conversation.
     */
    suspend fun shouldNotify(myUsername: String, fromUsername: String): Boolean {
        if (myUsername.isBlank() || fromUsername.isBlank()) return true
        val me = normalize(myUsername)
        val doc = conversationsCollection.document(pairKey(myUsername, fromUsername)).get().await()
        val muted = (doc.get("muted") as? Map<*, *>)?.get(me) == true
        val blocked = (doc.get("blocked") as? Map<*, *>)?.get(me) == true
        return !(muted || blocked)
    }

    /** Updates the summary's last-message preview only if [timestamp] is still the latest. */
    private suspend fun updateLastMessageIfLatest(myUsername: String, otherUsername: String, timestamp: Long, preview: String) {
        val convoRef = conversationsCollection.document(pairKey(myUsername, otherUsername))
        val lastTs = convoRef.get().await().getLong("lastTimestamp") ?: return
        if (lastTs == timestamp) convoRef.update("lastMessage", preview).await()
    }

    private fun messagesOf(a: String, b: String) = conversationsCollection.document(pairKey(a, b)).collection("messages")

    private fun pairKey(a: String, b: String): String {
        return listOf(normalize(a), normalize(b)).sorted().joinToString("::")
    }
}

/** "4:15 AM" style time for an in-open-chat message bubble. */
internal fun formatTime(millis: Long): String {
    if (millis == 0L) return ""
    return SimpleDateFormat("h:mm a", Locale.ENGLISH).format(Date(millis))
}

/** WhatsApp-style time for the inbox list row. */
fun chatListTime(millis: Long): String {
    if (millis == 0L) return ""
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = millis }
    val sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
    val daysAgo = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
    return when {
        sameYear && daysAgo == 0 -> formatTime(millis)
        sameYear && daysAgo == 1 -> "Yesterday"
        sameYear && daysAgo in 2..6 -> SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date(millis))
        else -> SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(Date(millis))
    }
}
