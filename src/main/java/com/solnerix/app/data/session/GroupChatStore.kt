/*
 * Keeps group chats in Firestore. A group document under group_chats holds members, admins, names,
 * a last-message summary and per-member maps keyed by normalized username (unread, pinned, muted,
 * clearedAt, joinedAt, lastRead, typing), and a messages subcollection holds the conversation.
 * Reads are either callbackFlows around snapshot listeners that reattach with doubling backoff
 * after an error, or one-shot fetches; parseGroup and parseChatMessage turn snapshots into models.
 * Membership and settings changes other than setAdmin commit one batch that writes the group
 * fields, the summary from lastFields and a system message together. After a successful commit,
 * create, addMembers and send write notification documents through notify.
 */
package com.solnerix.app.data.session

import com.solnerix.app.data.firebase.Presence
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.ReplyPreview
import com.solnerix.app.util.ChatPrefs
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Member cap. create keeps at most 255 picks, so with the creator the list reaches 256, and
 * addMembers fills free places only up to 256.
 */
const val MAX_GROUP_MEMBERS = 256

/**
 * Group chats stored in Firestore. Membership and settings changes are
 * recorded as system messages in the conversation itself.
 */
@Singleton
class GroupChatStore @Inject constructor() {

    private val db = FirebaseFirestore.getInstance()

    /** Runs the notification fan-out off the send path — fire-and-forget. */
    private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Group documents; each one owns a messages subcollection, reached through messages().
     */
    private val groups = db.collection("group_chats")
    private val users = db.collection("users")
    private val notifications = db.collection("notifications")

    /**
     * Usernames are compared and stored in this form, so " Alice " and "alice" match. Locale.ROOT
     * keeps the lowercasing independent of the device language.
     */
    private fun norm(username: String) = username.trim().lowercase(Locale.ROOT)

    private fun messages(id: String) = groups.document(id).collection("messages")

    private fun displayName(user: RegisteredUser) =
        "${user.firstName} ${user.lastName}".trim().ifBlank { user.username.removePrefix("@") }

    // ---------- Reading ----------

    /** Every group this user is a member of. */
    fun listenGroups(myUsername: String): Flow<List<GroupChat>> = callbackFlow {
        val me = norm(myUsername)
        // A blank name can match no member, so one empty list is sent and the flow stays open
        // until the collector leaves, with no listener attached.
        if (me.isBlank()) { trySend(emptyList()); awaitClose {}; return@callbackFlow }
        // On an error the failed listener is detached and a fresh one attached after a growing delay.
        var reg: ListenerRegistration? = null
        // Backoff starts at 1 s, doubles on each consecutive error and is capped at 60 s (1, 2, 4,
        // … 32, 60, 60 s). A good snapshot resets it.
        var retryDelayMs = 1_000L
        // Local so that the retry can call it again; each call replaces reg with the new
        // registration.
        fun attach() {
            reg = groups.whereArrayContains("members", me)
                .addSnapshotListener { snap, err ->
                    if (err != null) {
                        // The failed registration is removed before the retry, so the retry does
                        // not stack a second listener on it.
                        reg?.remove()
                        // The current delay is captured before doubling, so this retry waits 1 s
                        // and the next one waits 2 s.
                        val wait = retryDelayMs
                        retryDelayMs = (retryDelayMs * 2).coerceAtMost(60_000L)
                        // launch runs in the producer scope, so a pending retry is cancelled once
                        // the flow closes.
                        launch { delay(wait); attach() }
                        return@addSnapshotListener
                    }
                    if (snap == null) return@addSnapshotListener
                    retryDelayMs = 1_000L
                    // Documents that parseGroup rejects, such as ones that no longer exist, are
                    // dropped from the list.
                    trySend(snap.documents.mapNotNull { parseGroup(it, me) })
                }
        }
        attach()
        // Removes whichever registration is current at close time, including one made by a retry.
        awaitClose { reg?.remove() }
    }

    /**
     * Unlike listenGroups, this has no blank-name check and does not skip null snapshots. A
     * deleted or missing group is sent downstream as null.
     */
    fun listenGroup(groupId: String, myUsername: String): Flow<GroupChat?> = callbackFlow {
        val me = norm(myUsername)
        var reg: ListenerRegistration? = null
        var retryDelayMs = 1_000L
        fun attach() {
            reg = groups.document(groupId).addSnapshotListener { doc, err ->
                if (err != null) {
                    reg?.remove()
                    val wait = retryDelayMs
                    retryDelayMs = (retryDelayMs * 2).coerceAtMost(60_000L)
                    launch { delay(wait); attach() }
                    return@addSnapshotListener
                }
                retryDelayMs = 1_000L
                trySend(doc?.let { parseGroup(it, me) })
            }
        }
        attach()
        awaitClose { reg?.remove() }
    }

    /**
     * The latest [limit] messages, live. Snapshots that change nothing and
     * keep the same cache state are skipped.
     */
    fun listenMessages(groupId: String, myUsername: String, limit: Int = 200): Flow<MessageBatch> =
        callbackFlow {
            val me = norm(myUsername)
            var reg: ListenerRegistration? = null
            var retryDelayMs = 1_000L
            fun attach() {
                // Reset on every attach, so the first snapshot after a retry always passes the
                // duplicate check below.
                var lastFromCache: Boolean? = null
                // limitToLast on an ascending order keeps the newest limit messages and still
                // delivers them oldest first.
                reg = messages(groupId).orderBy("timestampMillis", Query.Direction.ASCENDING)
                    .limitToLast(limit.toLong())
                    .addSnapshotListener(MetadataChanges.INCLUDE) { snap, err ->
                        if (err != null) {
                            reg?.remove()
                            val wait = retryDelayMs
                            retryDelayMs = (retryDelayMs * 2).coerceAtMost(60_000L)
                            launch { delay(wait); attach() }
                            return@addSnapshotListener
                        }
                        if (snap == null) return@addSnapshotListener
                        retryDelayMs = 1_000L
                        val fromCache = snap.metadata.isFromCache
                        // With metadata changes included, a snapshot may carry only a
                        // cache-to-server switch. It is sent when isFromCache flips, and dropped
                        // when neither the documents nor the flag changed.
                        if (snap.documentChanges.isEmpty() && fromCache == lastFromCache) {
                            return@addSnapshotListener
                        }
                        lastFromCache = fromCache
                        // The third value is true when the window is full (for example 200
                        // documents with limit 200), so older messages may lie beyond it.
                        trySend(
                            MessageBatch(
                                snap.documents.mapNotNull { parseChatMessage(it, me) },
                                fromCache,
                                snap.size() >= limit,
                            )
                        )
                    }
            }
            attach()
            awaitClose { reg?.remove() }
        }

    /** One-shot fetch of this user's groups. */
    suspend fun myGroups(myUsername: String): List<GroupChat> {
        val me = norm(myUsername)
        if (me.isBlank()) return emptyList()
        // A failed query yields an empty list instead of an exception. Results are ordered newest
        // activity first.
        return runCatching {
            groups.whereArrayContains("members", me).get().await().documents
                .mapNotNull { parseGroup(it, me) }
        }.getOrDefault(emptyList())
            .sortedByDescending { it.lastTimestamp }
    }

    /** All messages this member may see: after both their clear point and their join. */
    suspend fun fetchMessages(groupId: String, myUsername: String): List<ConversationMessage> {
        val me = norm(myUsername)
        // Failures of either read propagate to the caller.
        val group = parseGroup(groups.document(groupId).get().await(), me)
        // Messages strictly after since are kept. If a member joined at 5000 and never cleared,
        // since is 4999, so the join note stamped 5000 passes; a later clear at 8000 would win
        // instead. A missing group gives since 0.
        val since = maxOf(group?.clearedAt ?: 0L, (group?.joinedAt ?: 0L) - 1L)
        return messages(groupId).orderBy("timestampMillis", Query.Direction.ASCENDING).get().await().documents
            .mapNotNull { parseChatMessage(it, me) }
            .filter { it.timestampMillis > since }
    }

    // ---------- Parsing ----------

    private fun parseGroup(doc: DocumentSnapshot, me: String): GroupChat? {
        // A missing document yields null, which callers drop or pass on.
        if (!doc.exists()) return null
        // Read once, so every typing entry is compared against the same instant.
        val now = System.currentTimeMillis()
        // Each typing entry maps a member to {active, at}. Others count as typing only if active
        // is exactly true and the stamp is under 6 s old: at 10000 passes at now 15999 but not at
        // 16000. A missing at becomes 0, so that entry drops out.
        val typing = (doc.get("typing") as? Map<*, *>)
            ?.mapNotNull { (k, v) ->
                val map = v as? Map<*, *> ?: return@mapNotNull null
                val at = (map["at"] as? Number)?.toLong() ?: 0L
                k.toString().takeIf { it != me && map["active"] == true && now - at < 6000 }
            } ?: emptyList()
        // A pin without a string id counts as no pin; its other missing parts become empty values.
        val pinned = (doc.get("pinnedMessage") as? Map<*, *>)?.let { map ->
            val id = map["id"] as? String ?: return@let null
            ReplyPreview(id, map["sender"] as? String ?: "", map["text"] as? String ?: "", parseChatType(map["type"] as? String))
        }
        // Missing or mistyped fields fall back to defaults instead of failing the parse.
        // Per-member values are read at key me, except lastRead, which is kept for every member.
        return GroupChat(
            id = doc.id,
            name = doc.getString("name").orEmpty().ifBlank { "Group" },
            photoUri = doc.getString("photoUri")?.takeIf { it.isNotBlank() },
            description = doc.getString("description") ?: "",
            members = parseStrings(doc, "members"),
            admins = parseStrings(doc, "admins"),
            names = (doc.get("names") as? Map<*, *>)
                ?.mapNotNull { (k, v) -> (v as? String)?.let { k.toString() to it } }?.toMap()
                ?: emptyMap(),
            createdBy = doc.getString("createdBy") ?: "",
            createdAt = doc.getLong("createdAt") ?: 0L,
            lastMessage = doc.getString("lastMessage") ?: "",
            lastType = parseChatType(doc.getString("lastType")),
            lastTimestamp = doc.getLong("lastTimestamp") ?: 0L,
            lastSender = doc.getString("lastSenderUsername") ?: "",
            lastSenderName = doc.getString("lastSenderName") ?: "",
            unread = ((doc.get("unread") as? Map<*, *>)?.get(me) as? Number)?.toInt() ?: 0,
            isPinned = parseFlag(doc, me, "pinned"),
            isMuted = parseFlag(doc, me, "muted"),
            isArchived = parseFlag(doc, me, "archived"),
            isMarkedUnread = parseFlag(doc, me, "markedUnread"),
            clearedAt = parseLongs(doc, "clearedAt")[me] ?: 0L,
            joinedAt = parseLongs(doc, "joinedAt")[me] ?: 0L,
            lastRead = parseLongs(doc, "lastRead"),
            typing = typing,
            pinnedMessage = pinned,
            onlyAdminsSend = doc.getBoolean("onlyAdminsSend") ?: false,
            onlyAdminsEdit = doc.getBoolean("onlyAdminsEdit") ?: false,
            mutedBy = (doc.get("muted") as? Map<*, *>)
                ?.filterValues { it == true }?.keys?.map { it.toString() }?.toSet() ?: emptySet(),
        )
    }

    /**
     * Elements are converted with toString, so non-string entries remain as their text. A missing
     * or non-list field gives an empty list.
     */
    private fun parseStrings(doc: DocumentSnapshot, field: String) =
        (doc.get(field) as? List<*>)?.map { it.toString() } ?: emptyList()

    /**
     * True only when the value stored under me is exactly true. A missing map, a missing key or
     * any other value counts as false.
     */
    private fun parseFlag(doc: DocumentSnapshot, me: String, field: String): Boolean =
        (doc.get(field) as? Map<*, *>)?.get(me) == true

    /**
     * Keeps only numeric values, converted to Long; every other entry is dropped.
     */
    private fun parseLongs(doc: DocumentSnapshot, field: String): Map<String, Long> =
        (doc.get(field) as? Map<*, *>)
            ?.mapNotNull { (k, v) -> (v as? Number)?.let { k.toString() to it.toLong() } }?.toMap()
            ?: emptyMap()

    // ---------- Picking members ----------

    /**
     * The two-way follows that may be added to a group, read from the
     * user's live document where possible.
     */
    suspend fun friendsForGroups(me: RegisteredUser): List<GroupFriend> {
        // If the live read fails or the document is missing, each list falls back separately to
        // the copy carried on the passed user.
        val fresh = runCatching { users.document(me.uid).get().await() }.getOrNull()
            ?.takeIf { it.exists() }
        val following = (fresh?.get("followingUsernames") as? List<*>)
            ?.map { it.toString() } ?: me.followingUsernames
        val followingSet = following.map(::norm).toSet()
        val followerSet = (fresh?.get("followerUsernames") as? List<*>)
            ?.map { it.toString() }?.map(::norm)?.toSet()
            ?: me.followerUsernames.map(::norm).toSet()

        // Mutual follows without the user themself. Following {a,b,c} and followers {b,c,d} give
        // [b,c].
        val mutual = ((followingSet intersect followerSet) - norm(me.username)).toList()
        return accountsOf(mutual)
    }

    private suspend fun accountsOf(usernames: List<String>): List<GroupFriend> {
        val out = mutableListOf<GroupFriend>()
        // Blanks and duplicates are removed, then whereIn is queried in chunks of 30. For example,
        // 65 names make queries of 30, 30 and 5.
        for (chunk in usernames.filter { it.isNotBlank() }.distinct().chunked(30)) {
            // A failed chunk adds nothing but does not stop the remaining chunks.
            out += runCatching {
                users.whereIn("username", chunk).get().await().documents.mapNotNull { doc ->
                    val username = doc.getString("username") ?: return@mapNotNull null
                    // Accounts for which Moderation.isHidden returns true are left out.
                    if (Moderation.isHidden(username)) return@mapNotNull null
                    val name = "${doc.getString("firstName").orEmpty()} ${doc.getString("lastName").orEmpty()}"
                        .trim().ifBlank { username.removePrefix("@") }
                    // Any groupAdd value other than "nobody", including no value at all, allows
                    // the account to be added.
                    GroupFriend(
                        username = norm(username),
                        name = name,
                        photoUri = doc.getString("profilePhotoUri")?.takeIf { it.isNotBlank() },
                        allowsGroups = doc.getString("groupAdd") != "nobody",
                    )
                }
            }.getOrDefault(emptyList())
        }
        // Sorted by normalized username across all chunks.
        return out.sortedBy { it.username }
    }

    // ---------- Lifecycle ----------

    suspend fun create(
        me: RegisteredUser,
        name: String,
        description: String,
        photoUrl: String?,
        picked: List<GroupFriend>,
        onlyAdminsSend: Boolean = false,
    ): String? {
        val myUsername = norm(me.username)
        // Returns null with nothing written when the username or the trimmed name is blank.
        if (myUsername.isBlank() || name.trim().isBlank()) return null

        // Re-validated against the live follow data: the picker is a view,
        // not a permission check.
        val allowed = friendsForGroups(me).associateBy { it.username }
        // Picks that are no longer mutual follows or that opted out are dropped, then duplicates,
        // then anything beyond 255.
        val members = picked
            .mapNotNull { allowed[norm(it.username)] }
            .filter { it.allowsGroups }
            .distinctBy { it.username }
            .take(255)
        // A group holding only its creator is not created.
        if (members.isEmpty()) return null

        val now = System.currentTimeMillis()
        // document() makes a fresh id locally, so the group and its first message can share one
        // batch and the id can be returned.
        val doc = groups.document()
        // The creator comes first, followed by the picks in their picked order.
        val memberList = listOf(myUsername) + members.map { it.username }
        val myName = displayName(me)
        val note = "$myName created the group \"${name.trim().take(60)}\""

        // The group document and its first system message commit together; if the commit fails,
        // neither is written and null is returned.
        try {
        // Each added member starts with 1 unread (the creation note), and the creator gets no
        // unread key. Every member shares the same joinedAt, now, which equals the note's
        // timestamp, so fetchMessages still shows the note.
        db.batch().apply {
            set(doc, mapOf(
                "name" to name.trim().take(60),
                "description" to description.trim().take(500),
                "photoUri" to (photoUrl ?: ""),
                "members" to memberList,
                "admins" to listOf(myUsername),
                "names" to mapOf(myUsername to myName) +
                    members.associate { it.username to it.name },
                "createdBy" to myUsername,
                "createdAt" to now,
                "joinedAt" to memberList.associateWith { now },
                "unread" to members.associate { it.username to 1 },
                "onlyAdminsSend" to onlyAdminsSend,
                "onlyAdminsEdit" to false,
            ) + lastFields(myUsername, myName, note, now))
            set(messages(doc.id).document(), systemMessage(myUsername, myName, note, now))
        }.commit().await() } catch (e: Exception) { return null }

        // Tells the added members about the new group.
        try {
            notify(
                GroupChat(id = doc.id, name = name.trim().take(60), photoUri = photoUrl, members = memberList),
                from = myUsername,
                senderPhoto = me.profilePhotoUri,
                body = "$myName added you",
                targets = members.map { it.username },
            )
        } catch (e: Exception) { return null }
        // The id of the new group document.
        return doc.id
    }

    /**
     * Adds newly picked members to an existing group. The admins-only edit
     * rule applies here too.
     */
    suspend fun addMembers(group: GroupChat, me: RegisteredUser, picked: List<GroupFriend>): Int {
        val myUsername = norm(me.username)
        // Callers who fail group.canEdit get 0 and nothing is written.
        if (!group.canEdit(myUsername)) return 0

        val allowed = friendsForGroups(me).associateBy { it.username }
        // Free places below 256. With 250 members there are 6; a group already over 256 gives
        // negative room, clamped to 0, so nothing is added.
        val room = 256 - group.members.size
        val adding = picked
            .mapNotNull { allowed[norm(it.username)] }
            .filter { it.allowsGroups && it.username !in group.members }
            .distinctBy { it.username }
            .take(room.coerceAtLeast(0))
        if (adding.isEmpty()) return 0

        val now = System.currentTimeMillis()
        val myName = displayName(me)
        // Names are joined by namesList, for example "Ann added Bo, Cy and 3 others".
        val note = "$myName added ${adding.map { it.name }.namesList()}"
        val doc = groups.document(group.id)

        try {
        db.batch().apply {
            // arrayUnion adds the usernames without rewriting the member list. The merging set
            // below writes only the new members' keys inside the per-member maps.
            update(doc, "members", FieldValue.arrayUnion(*adding.map { it.username }.toTypedArray()))
            set(doc, mapOf(
                "names" to adding.associate { it.username to it.name },
                "joinedAt" to adding.associate { it.username to now },
                // The join time hides the backlog; any old clear mark is reset.
                "unread" to adding.associate { it.username to 1 },
                "clearedAt" to adding.associate { it.username to 0L },
            ) + lastFields(myUsername, myName, note, now), SetOptions.merge())
            set(messages(group.id).document(), systemMessage(myUsername, myName, note, now))
        }.commit().await() } catch (e: Exception) { return 0 }

        try {
            // Only the newly added members are notified.
            notify(group, myUsername, me.profilePhotoUri, "$myName added you", adding.map { it.username })
        } catch (e: Exception) { return 0 }
        // Returns how many members were added, 0 on any failure.
        return adding.size
    }

    /** Admins remove; members can only leave themselves. */
    suspend fun removeMember(group: GroupChat, me: RegisteredUser, username: String): Boolean {
        val myUsername = norm(me.username)
        val target = norm(username)
        // Only an admin may remove, only a current member, and never themself (leave covers that).
        // Anything else returns false without writing.
        if (!group.isAdmin(myUsername) || target == myUsername || target !in group.members) return false
        val now = System.currentTimeMillis()
        val myName = displayName(me)
        val note = "$myName removed ${group.nameOf(target)}"
        val doc = groups.document(group.id)
        return try {
            db.batch().apply {
                // The target is stripped from both arrays, so a removed admin also loses the role.
                update(doc, mapOf("members" to FieldValue.arrayRemove(target), "admins" to FieldValue.arrayRemove(target)))
                set(doc, lastFields(myUsername, myName, note, now), SetOptions.merge())
                set(messages(group.id).document(), systemMessage(myUsername, myName, note, now))
            }.commit().await()
            true
        } catch (e: Exception) { false }
    }

    suspend fun setAdmin(group: GroupChat, me: RegisteredUser, username: String, admin: Boolean): Boolean {
        val target = norm(username)
        // Flips only the admin role. Granting twice or revoking a non-admin leaves the array
        // unchanged, and no system message or summary is written.
        if (!group.isAdmin(me.username) || target !in group.members) return false
        return try {
            groups.document(group.id).update(
                "admins", if (admin) FieldValue.arrayUnion(target) else FieldValue.arrayRemove(target)
            ).await()
            true
        } catch (e: Exception) { false }
    }

    suspend fun leave(group: GroupChat, me: RegisteredUser): Boolean {
        val myUsername = norm(me.username)
        // Not being a member already counts as success, and nothing is written.
        if (myUsername !in group.members) return true
        val now = System.currentTimeMillis()
        val myName = displayName(me)
        val note = "$myName left"
        val doc = groups.document(group.id)
        val remaining = group.members - myUsername
        // A group must never be left without someone who can run it: if the
        // last admin is leaving, a successor is promoted in the same write.
        val successor = remaining.firstOrNull()
            ?.takeIf { group.admins.none { admin -> admin != myUsername && admin in remaining } }
        return try {
        db.batch().apply {
            // A map holds one value per key, so the successor's arrayUnion on admins has to be a
            // separate update in the same batch.
            update(doc, mapOf("members" to FieldValue.arrayRemove(myUsername), "admins" to FieldValue.arrayRemove(myUsername)))
            // The successor is the first remaining member, chosen only when no other admin
            // remains. With admins [me] and members [me, ann, bob], ann is promoted; with admins
            // [me, bob], nobody is. If the leaver was alone, nobody is promoted.
            if (successor != null) update(doc, "admins", FieldValue.arrayUnion(successor))
            // The leaver's own unread count and pin are reset.
            set(doc, lastFields(myUsername, myName, note, now) + mapOf("unread" to mapOf(myUsername to 0), "pinned" to mapOf(myUsername to false)), SetOptions.merge())
            set(messages(group.id).document(), systemMessage(myUsername, myName, note, now))
        }.commit().await()
            true
        } catch (e: Exception) { false }
    }

    /**
     * Renames the group, changes its description or swaps the photo in one
     * batched write, with one system note per change stating what actually
     * changed.
     */
    suspend fun updateInfo(
        group: GroupChat,
        me: RegisteredUser,
        name: String? = null,
        description: String? = null,
        photoUrl: String? = null,
    ): Boolean {
        val myUsername = norm(me.username)
        // Only callers who pass group.canEdit may change info; otherwise false is returned.
        if (!group.canEdit(myUsername)) return false
        val myName = displayName(me)
        val now = System.currentTimeMillis()

        val updates = mutableMapOf<String, Any>()
        val notes = mutableListOf<String>()

        // The name is trimmed and cut to 60 characters. It is ignored when blank or unchanged.
        name?.trim()?.take(60)?.takeIf { it.isNotBlank() && it != group.name }?.let {
            updates["name"] = it
            notes += "$myName changed the group name to \"$it\""
        }
        // Unlike the name, the description may be set blank; it is ignored only when unchanged.
        description?.trim()?.take(500)?.takeIf { it != group.description }?.let {
            updates["description"] = it
            notes += "$myName changed the group description"
        }
        // Any non-null photoUrl is written, even if it equals the current one. A blank URL removes
        // the photo.
        photoUrl?.let { url ->
            updates["photoUri"] = url
            notes += if (url.isBlank()) "$myName removed the group photo" else "$myName changed the group photo"
        }

        // No change counts as success without a write.
        if (updates.isEmpty()) return true

        return try {
            val doc = groups.document(group.id)
            // The summary shows only the last note. Each note gets its own message stamped now,
            // now+1 and so on, so ordering by timestampMillis keeps the order name, description,
            // photo.
            db.batch().apply {
                set(doc, updates + lastFields(myUsername, myName, notes.last(), now), SetOptions.merge())
                notes.forEachIndexed { i, note ->
                    set(messages(group.id).document(), systemMessage(myUsername, myName, note, now + i))
                }
            }.commit().await()
            true
        } catch (e: Exception) { false }
    }

    /**
     * Who may send and who may edit the group's info, as admin-set flags on
     * the group itself. Only real changes are written or noted.
     */
    suspend fun setPermissions(
        group: GroupChat,
        me: RegisteredUser,
        onlyAdminsSend: Boolean? = null,
        onlyAdminsEdit: Boolean? = null,
    ): Boolean {
        val myUsername = norm(me.username)
        // Admins only, which is stricter than the canEdit check in updateInfo.
        if (!group.isAdmin(myUsername)) return false
        val myName = displayName(me)
        val now = System.currentTimeMillis()

        val updates = mutableMapOf<String, Any>()
        var note: String? = null
        onlyAdminsSend?.takeIf { it != group.onlyAdminsSend }?.let {
            updates["onlyAdminsSend"] = it
            note = if (it) "$myName changed this group so only admins can send messages"
                   else "$myName changed this group so all members can send messages"
        }
        // When both flags change, this note overwrites the send note, so a single system message
        // records only the edit-info wording.
        onlyAdminsEdit?.takeIf { it != group.onlyAdminsEdit }?.let {
            updates["onlyAdminsEdit"] = it
            note = if (it) "$myName changed this group so only admins can edit the group info"
                   else "$myName changed this group so all members can edit the group info"
        }

        if (updates.isEmpty()) return true

        return try {
            val doc = groups.document(group.id)
            val text = note ?: "$myName changed the group settings"
            db.batch().apply {
                set(doc, updates + lastFields(myUsername, myName, text, now), SetOptions.merge())
                set(messages(group.id).document(), systemMessage(myUsername, myName, text, now))
            }.commit().await()
            true
        } catch (e: Exception) { false }
    }

    /** Best-effort. */
    suspend fun setGroupAddPolicy(uid: String, value: String) {
        // A blank uid is ignored and write failures are swallowed. accountsOf treats the value
        // "nobody" as opting out of being added.
        if (uid.isBlank()) return
        runCatching { users.document(uid).update("groupAdd", value).await() }
    }

    // ---------- Messages ----------

    /**
     * Sends one item. Validation runs before anything touches the network.
     */
    suspend fun send(
        group: GroupChat,
        me: RegisteredUser,
        text: String,
        type: MessageType = MessageType.TEXT,
        mediaUrl: String? = null,
        durationMs: Long = 0,
        replyTo: ReplyPreview? = null,
        forwarded: Boolean = false,
        /** Extra fields written onto the message as given. */
        extra: Map<String, Any> = emptyMap(),
    ): Boolean {
        val myUsername = norm(me.username)
        // Members who fail group.canSend get false before any validation.
        if (!group.canSend(myUsername)) return false
        // Text and sticker messages need non-blank text; types in MEDIA_TYPES need a non-blank
        // mediaUrl.
        if ((type == MessageType.TEXT || type == MessageType.STICKER) && text.isBlank()) return false
        if (type in MEDIA_TYPES && mediaUrl.isNullOrBlank()) return false

        val now = System.currentTimeMillis()
        val doc = groups.document(group.id)
        // The preview is stored both as the message's text and as the group's last message.
        val preview = chatPreview(type, text, durationMs, extra)
        val myName = displayName(me)

        val message = mutableMapOf<String, Any>(
            "senderUsername" to myUsername,
            "text" to preview,
            "type" to chatTypeName(type),
            "timestampMillis" to now,
            "senderName" to myName,
            "senderPhotoUri" to (me.profilePhotoUri ?: ""),
        )
        // For images, the typed text is kept as caption while text holds the preview.
        if (type == MessageType.IMAGE) message["caption"] = text.trim()
        mediaUrl?.let { message["mediaUrl"] = it }
        if (durationMs > 0) message["durationMs"] = durationMs
        if (forwarded) message["forwarded"] = true
        // extra is applied after the standard fields, so its keys replace them; replyTo, set
        // below, replaces an extra replyTo.
        message.putAll(extra)
        replyTo?.let {
            // The quoted text is capped at 200 characters.
            message["replyTo"] = mapOf(
                "id" to it.messageId,
                "sender" to it.senderUsername,
                "text" to it.text.take(200),
                "type" to chatTypeName(it.type),
            )
        }

        // Everyone but the sender gets their unread count raised.
        val others = group.members.filter { it != myUsername }

        // A failure here means nothing was sent.
        try {
        // The message and the group summary commit in one batch. unread uses increment per other
        // member, so concurrent sends add up instead of overwriting each other. The sender's
        // typing entry is switched off and their name refreshed.
        db.batch().apply {
            set(messages(group.id).document(), message)
            set(doc, mapOf(
                "lastMessage" to preview,
                "lastType" to chatTypeName(type),
                "lastTimestamp" to now,
                "lastSenderUsername" to myUsername,
                "lastSenderName" to myName,
                "unread" to others.associateWith { FieldValue.increment(1) },
                "typing" to mapOf(myUsername to mapOf("active" to false, "at" to now)),
                "names" to mapOf(myUsername to myName),
            ), SetOptions.merge())
        }.commit().await() } catch (e: Exception) { return false }

        // Notifications fan out in the background so a large group does not
        // hold up a send that has already succeeded.
        return try {
            // The given name for the notification: "Ann Lee" gives "Ann", and "bob" stays "bob".
            val firstName = myName.substringBefore(' ').ifBlank { myName }
            // Runs in the store's own scope, so the caller leaving does not cancel the fan-out,
            // and true is returned without waiting for it.
            background.launch {
                notify(group, myUsername, me.profilePhotoUri, "$firstName: $preview", others)
            }
            true
        } catch (e: Exception) { false }
    }

    suspend fun edit(groupId: String, myUsername: String, messageId: String, newText: String): Boolean {
        val text = newText.trim()
        // Trimmed text that is blank is rejected.
        if (text.isBlank()) return false
        val doc = try { messages(groupId).document(messageId) } catch (e: Exception) { return false }
        val snap = try { doc.get().await() } catch (e: Exception) { return false }
        // Only the original sender may edit. A missing message has no sender and is refused.
        if (snap.getString("senderUsername") != norm(myUsername)) return false
        try {
            doc.update(mapOf("text" to text, "edited" to true, "editedAt" to System.currentTimeMillis())).await()
        } catch (e: Exception) { return false }
        return try {
            // The summary changes only if this message is still the group's latest.
            updateLastIfLatest(groupId, snap.getLong("timestampMillis") ?: 0, text)
            true
        } catch (e: Exception) { false }
    }

    suspend fun deleteForEveryone(group: GroupChat, myUsername: String, messageId: String): Boolean {
        val me = norm(myUsername)
        val doc = try { messages(group.id).document(messageId) } catch (e: Exception) { return false }
        val snap = try { doc.get().await() } catch (e: Exception) { return false }
        // The sender or an admin may delete a message for everyone.
        if (snap.getString("senderUsername") != me && !group.isAdmin(me)) return false

        try {
            // Content is blanked or removed, but the document stays, marked deleted along with who
            // deleted it.
            doc.update(
                mapOf(
                    "deleted" to true,
                    "deletedBy" to me,
                    "text" to "",
                    "caption" to FieldValue.delete(),
                    "mediaUrl" to FieldValue.delete(),
                    "replyTo" to FieldValue.delete(),
                    "reactions" to FieldValue.delete(),
                )
            ).await()
        } catch (e: Exception) { return false }

        // Becomes the summary text when the deleted message was the latest.
        val deleted = "\uD83D\uDEAB This message was deleted"
        return try {
            updateLastIfLatest(group.id, snap.getLong("timestampMillis") ?: 0, deleted)
            true
        } catch (e: Exception) { false }
    }

    suspend fun deleteForMe(groupId: String, myUsername: String, ids: List<String>) {
        if (ids.isEmpty()) return
        val me = norm(myUsername)
        runCatching {
            db.batch().apply {
                // Hides messages only for this member. All ids share one batch, so one missing
                // message fails the whole batch, and failures are swallowed.
                ids.forEach { update(messages(groupId).document(it), "deletedFor", FieldValue.arrayUnion(me)) }
            }.commit().await()
        }
    }

    suspend fun setStarred(groupId: String, myUsername: String, ids: List<String>, starred: Boolean) {
        if (ids.isEmpty()) return
        val me = norm(myUsername)
        // Chosen once and reused for every id in the batch.
        val op = if (starred) FieldValue.arrayUnion(me) else FieldValue.arrayRemove(me)
        runCatching {
            db.batch().apply {
                ids.forEach { update(messages(groupId).document(it), "starredBy", op) }
            }.commit().await()
        }
    }

    /** One key per member, touching only their own: no clobbering. */
    suspend fun setReaction(groupId: String, myUsername: String, messageId: String, emoji: String?) {
        val me = norm(myUsername)
        runCatching {
            val op: Any = emoji ?: FieldValue.delete()
            // FieldPath.of keeps the username as a single segment even if it contains dots, so
            // only reactions.<me> changes. A null emoji deletes that key.
            messages(groupId).document(messageId).update(FieldPath.of("reactions", me), op).await()
        }
    }

    suspend fun pin(groupId: String, message: ReplyPreview?) {
        val doc = groups.document(groupId)
        runCatching {
            // Null deletes the pin. Otherwise all four keys of pinnedMessage are overwritten,
            // replacing any earlier pin, with the text capped at 200.
            if (message == null) doc.update("pinnedMessage", FieldValue.delete()).await()
            else doc.set(mapOf("pinnedMessage" to mapOf(
                "id" to message.messageId,
                "sender" to message.senderUsername,
                "text" to message.text.take(200),
                "type" to chatTypeName(message.type),
            )), SetOptions.merge()).await()
        }
    }

    suspend fun setFlag(groupId: String, myUsername: String, flag: ConversationFlag, value: Boolean) {
        // Group chats have no per-member block.
        if (flag == ConversationFlag.BLOCKED) return
        // flag.field names the per-member map that parseFlag reads; only this member's key is
        // merged.
        runCatching {
            groups.document(groupId).set(
                mapOf(flag.field to mapOf(norm(myUsername) to value)), SetOptions.merge()
            ).await()
        }
    }

    /** Touches only this member's clear point, unread count and unread mark. */
    suspend fun clear(groupId: String, myUsername: String) {
        val me = norm(myUsername)
        runCatching {
            // fetchMessages then hides every message stamped at or before this time.
            groups.document(groupId).set(
                mapOf(
                    "clearedAt" to mapOf(me to System.currentTimeMillis()),
                    "unread" to mapOf(me to 0),
                    "markedUnread" to mapOf(me to false),
                ), SetOptions.merge()
            ).await()
        }
    }

    suspend fun markRead(groupId: String, myUsername: String, upTo: Long?) {
        val me = norm(myUsername)
        val update = mutableMapOf<String, Any>("unread" to mapOf(me to 0), "markedUnread" to mapOf(me to false))
        // lastRead is written only for a positive upTo and when the readReceipts value is exactly
        // true; unread and the manual mark are reset either way. Unlike most setters here,
        // failures propagate.
        if (upTo != null && upTo > 0 && ChatPrefs.readReceipts.value == true) {
            update["lastRead"] = mapOf(me to upTo)
        }
        groups.document(groupId).set(update, SetOptions.merge()).await()
    }

    suspend fun setTyping(groupId: String, myUsername: String, active: Boolean) {
        // The at stamp lets parseGroup expire the entry after 6 s even if active stays true.
        // Failures propagate.
        groups.document(groupId).set(
            mapOf("typing" to mapOf(norm(myUsername) to mapOf(
                "active" to active, "at" to System.currentTimeMillis()
            ))), SetOptions.merge()
        ).await()
    }

    // ---------- Helpers ----------

    private fun systemMessage(from: String, fromName: String, text: String, at: Long) = mapOf(
        "senderUsername" to from, "senderName" to fromName, "text" to text,
        "type" to chatTypeName(MessageType.SYSTEM), "timestampMillis" to at,
    )

    /**
     * lastType is always SYSTEM, so this suits only system notes; send writes its own summary
     * fields.
     */
    private fun lastFields(from: String, fromName: String, preview: String, now: Long) = mapOf(
        "lastMessage" to preview, "lastType" to chatTypeName(MessageType.SYSTEM),
        "lastTimestamp" to now, "lastSenderUsername" to from, "lastSenderName" to fromName,
    )

    /**
     * Compares the group's lastTimestamp with the message's timestamp, so an edit or delete of an
     * older message leaves the summary alone. The check and the write are two separate calls.
     */
    private suspend fun updateLastIfLatest(groupId: String, timestamp: Long, text: String) {
        val doc = groups.document(groupId)
        val snap = doc.get().await()
        if (snap.getLong("lastTimestamp") == timestamp) {
            doc.update("lastMessage", text).await()
        }
    }

    /**
     * Four names give "A, B and 2 others"; an empty list gives "".
     */
    private fun List<String>.namesList() = when (size) {
        0 -> ""
        1 -> this[0]
        2 -> "${this[0]} and ${this[1]}"
        3 -> "${this[0]}, ${this[1]} and ${this[2]}"
        else -> "${this[0]}, ${this[1]} and ${size - 2} others"
    }

    /**
     * Writes one group_message notification per recipient, skipping blanks,
     * the sender and members who muted the group. Best-effort.
     */
    internal suspend fun notify(
        group: GroupChat,
        from: String,
        senderPhoto: String?,
        body: String,
        targets: List<String>,
    ) {
        // Targets are normalized, then blanks, the sender and members in group.mutedBy are
        // dropped, then duplicates. [" Ann", "ann", "me"] from "me" gives [ann].
        val recipients = targets.map { norm(it) }
            .filter { it.isNotBlank() && it != from && it !in group.mutedBy }.distinct()
        if (recipients.isEmpty()) return
        val now = Presence.stampMillis()
        runCatching {
            // Written in batches of 400: 900 recipients make batches of 400, 400 and 100. A failed
            // batch stops the loop, and batches already committed stay.
            recipients.chunked(400).forEach { chunk ->
                db.batch().apply {
                    // Each notification gets a fresh document id, and its body is capped at 300
                    // characters.
                    chunk.forEach { target ->
                        set(notifications.document(), mapOf(
                            "targetUsername" to target,
                            "type" to "group_message",
                            "fromUsername" to from,
                            // The group, not the sender, is shown as the source;
                            // the sender's photo is only a fallback.
                            "fromName" to group.name,
                            "fromPhotoUri" to (group.photoUri ?: senderPhoto ?: ""),
                            "message" to body.take(300),
                            "targetId" to group.id,
                            "isRead" to false,
                            "timestampMillis" to now,
                        ))
                    }
                }.commit().await()
            }
        }
    }
}
