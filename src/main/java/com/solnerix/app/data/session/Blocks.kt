/*
 * Keeps observable sets of the names the signed-in account has blocked and of the names that have
 * blocked it, filled by a Firestore snapshot listener on that account's users_private document.
 * After watch() runs, the listener is rebound by bind whenever the auth user changes. didBlock,
 * blocksMe, hides and redact read those sets. setMe must be given the current profile before
 * lockedPrivate can tell self and followed names apart. setBlocked changes iBlocked first, then
 * tries the server and then a direct Firestore write.
 */
package com.solnerix.app.data.session

import androidx.compose.runtime.mutableStateOf
import com.solnerix.app.data.live.LiveApi
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

object Blocks {
    val iBlocked = mutableStateOf<Set<String>>(emptySet())
    val blockedMe = mutableStateOf<Set<String>>(emptySet())
    @Volatile private var me: String = ""
    @Volatile internal var meName: String = ""
    @Volatile private var following: Set<String> = emptySet()
    private var reg: ListenerRegistration? = null
    private var authListener: FirebaseAuth.AuthStateListener? = null
    private var watchingUid: String? = null

    private fun key(username: String?): String = Moderation.nameKey(username)

    fun watch() {
        // Only one auth listener is ever installed, so repeated calls are no-ops.
        if (authListener != null) return
        val listener = FirebaseAuth.AuthStateListener { a -> bind(a.currentUser?.uid) }
        authListener = listener
        runCatching { FirebaseAuth.getInstance().addAuthStateListener(listener) }
    }

    // Re-subscribes to the signed-in user's private document whenever the account changes.
    private fun bind(uid: String?) {
        // Repeated notifications for the same account keep the existing subscription.
        if (uid == watchingUid) return
        reg?.remove(); reg = null
        watchingUid = uid
        // Cleared before subscribing so one account's block lists never show under another account
        // or after sign-out.
        iBlocked.value = emptySet(); blockedMe.value = emptySet()
        if (uid == null) return
        reg = FirebaseFirestore.getInstance().collection("users_private").document(uid)
            .addSnapshotListener { s, e ->
                if (e != null || s == null) return@addSnapshotListener
                // Drops a late snapshot from a listener whose account is no longer the watched
                // one.
                if (watchingUid != uid) return@addSnapshotListener
                iBlocked.value = namesOf(s, "blockedUsernames")
                blockedMe.value = namesOf(s, "blockedByUsernames")
            }
    }

    /**
     * A missing or non-list field yields an empty set, and entries whose key is empty are dropped.
     */
    private fun namesOf(s: DocumentSnapshot, field: String): Set<String> =
        ((s.get(field) as? List<*>) ?: emptyList<Any>())
            .map { key(it?.toString()) }.filter { it.isNotEmpty() }.toSet()

    /**
     * A name whose key is empty never counts as blocked.
     */
    fun didBlock(username: String?): Boolean { val u = key(username); return u.isNotEmpty() && u in iBlocked.value }
    fun blocksMe(username: String?): Boolean { val u = key(username); return u.isNotEmpty() && u in blockedMe.value }
    fun hides(username: String?): Boolean = didBlock(username) || blocksMe(username)

    // Strips profile details of users who have blocked the current user.
    fun redact(u: RegisteredUser): RegisteredUser =
        if (blocksMe(u.username)) u.copy(
            bio = "", dobDay = "", dobMonth = "", dobYear = "", gender = "", lastActiveMillis = 0L
        ) else u

    /**
     * Passing null resets all three fields to empty. meName is later used to build conversation
     * ids in saveOnPhone.
     */
    fun setMe(user: RegisteredUser?) {
        me = key(user?.username)
        meName = user?.username?.trim()?.lowercase() ?: ""
        following = (user?.followingUsernames ?: emptyList()).map { key(it) }.toSet()
    }

    /**
     * Before setMe runs, me is empty, so every private account with a non-empty key is locked
     * unless it is in following.
     */
    fun lockedPrivate(username: String?, isPrivate: Boolean): Boolean {
        if (!isPrivate) return false
        val u = key(username)
        return u.isNotEmpty() && u != me && u !in following
    }

    fun lockedPrivate(u: RegisteredUser): Boolean =
        lockedPrivate(u.username, u.privateAccount)

    // Updates the local state optimistically, then tries the server and falls back to Firestore;
    // the previous state is restored only if both fail.
    suspend fun setBlocked(username: String, block: Boolean): Boolean {
        val u = key(username); if (u.isEmpty()) return false
        val before = iBlocked.value
        iBlocked.value = if (block) before + u else before - u
        val ok = try {
            LiveApi.call("POST", "/api/app/block", JSONObject().put("username", username).put("block", block))
            true
        } catch (e: Exception) {
            false
        }
        // Any exception from LiveApi.call, not only a network error, sends the request to the
        // Firestore fallback.
        if (ok) return true
        if (saveOnPhone(username, block)) return true
        iBlocked.value = before
        return false
    }

    // Writes the block directly to Firestore; the conversation flag is best effort.
    private suspend fun saveOnPhone(username: String, block: Boolean): Boolean {
        // With no watched uid and no signed-in user, this returns false and setBlocked rolls back.
        val myUid = watchingUid ?: FirebaseAuth.getInstance().currentUser?.uid ?: return false
        val lc = username.trim().lowercase()
        // For "@Bob ", lc is "@bob" and forms is ["@bob", "bob"], so removal covers both spellings
        // while arrayUnion adds only lc.
        val forms = listOf(lc, lc.removePrefix("@"), "@" + lc.removePrefix("@")).distinct().toTypedArray()
        val db = FirebaseFirestore.getInstance()
        // Blocking adds to blockedUsernames and clears any pending unblock; unblocking does the
        // reverse; blockSync is set either way.
        val mine = if (block)
            mapOf("blockedUsernames" to FieldValue.arrayUnion(lc),
                  "unblockPending" to FieldValue.arrayRemove(*forms),
                  "blockSync" to true)
        else
            mapOf("blockedUsernames" to FieldValue.arrayRemove(*forms),
                  "unblockPending" to FieldValue.arrayUnion(lc),
                  "blockSync" to true)
        // A write that takes longer than 10 seconds counts as a failure, the same as an exception.
        return withTimeoutOrNull(10_000) {
            try {
                db.collection("users_private").document(myUid).set(mine, SetOptions.merge()).await()
                if (meName.isNotEmpty()) {
                    // Sorting gives both users the same id: meName "zed" and lc "amy" give
                    // "amy::zed".
                    val convId = listOf(meName, lc).sorted().joinToString("::")
                    // A failure here is swallowed, so the result depends only on the users_private
                    // write.
                    runCatching {
                        db.collection("conversations").document(convId).set(
                            mapOf(
                                "participants" to FieldValue.arrayUnion(meName, lc),
                                "blocked" to mapOf(meName to block)
                            ), SetOptions.merge()
                        ).await()
                    }
                }
                true
            } catch (e: Exception) {
                false
            }
        } ?: false
    }
}
