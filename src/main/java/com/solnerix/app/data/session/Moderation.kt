package com.solnerix.app.data.session

import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import java.util.HashMap

/**
 * Live moderation/verification state. Watches /moderation/{uid} for the
 * signed-in user (bans, product restrictions, the verified badge) and the
 * verified and banned users across /moderation (badges and hidden names).
 */
object Moderation {

    /** uid -> verified badge. */
    val verified = mutableStateMapOf<String, Boolean>()
    /** uid -> badge type ("creator"/"scholar"/"organization"), drives name colour. */
    val verifiedType = mutableStateMapOf<String, String>()
    /** nameKey -> verified type, from the verified query. */
    val verifiedByName = mutableStateMapOf<String, String>()
    private var verifiedIds = emptySet<String>()

    private var allVerified: com.google.firebase.firestore.ListenerRegistration? = null
    /** lower-case username -> banUntil (0 = permanent) for everyone banned. */
    val hiddenNames = mutableStateMapOf<String, Long>()
    private var allBlocked: com.google.firebase.firestore.ListenerRegistration? = null
    private fun watchBlocked() {
        // Repeat calls are no-ops while a listener is active.
        if (allBlocked != null) return
        allBlocked = col().whereEqualTo("banned", true).addSnapshotListener { s, e ->
            if (e != null || s == null) return@addSnapshotListener
            val live = s.documents
                .mapNotNull { d -> nameKey(d.getString("username")).takeIf { it.isNotEmpty() }?.let { it to (d.getLong("banUntil") ?: 0L) } }
                .toMap()
            // Entries are pruned and merged in place rather than cleared, so lifted bans drop out
            // without the map ever going empty between snapshots.
            hiddenNames.keys.retainAll(live.keys)
            hiddenNames.putAll(live)
        }
    }

    /** Start watching the public verified directory (badges on other profiles). */
    fun watchVerified() {
        watchBlocked()
        if (allVerified != null) return
        allVerified = col().whereEqualTo("verified", true).addSnapshotListener { s, e ->
            if (e != null || s == null) return@addSnapshotListener
            val now = s.documents.map { it.id }.toSet()
            (verifiedIds - now).forEach { verified[it] = false; verifiedType[it] = "" }
            verifiedIds = now
            val live = HashMap<String, String>()
            s.documents.forEach {
                val uid = it.id
                val type = it.getString("verifiedType").orEmpty().ifBlank { "creator" }
                val name = nameKey(it.getString("username"))
                if (name.isNotEmpty()) live[name] = type
                verified[uid] = true
                verifiedType[uid] = type
            }
            verifiedByName.keys.retainAll(live.keys)
            verifiedByName.putAll(live)
        }
    }

    /** Lower-case username with stray @s stripped, for roster lookups. */
    fun nameKey(username: String?): String =
        (username ?: "").trim().lowercase().removePrefix("@")

    /** The verified type behind a username, or null. */
    fun verifiedTypeOf(username: String?): String? = verifiedByName[nameKey(username)]

    /** Hidden = banned and the ban hasn't expired (0 = until lifted). */
    fun isHidden(username: String?): Boolean {
        val until = hiddenNames[nameKey(username)] ?: return false
        // Expiry is checked at call time, so a lapsed ban stops hiding the name even before the
        // next snapshot arrives.
        return until == 0L || until > System.currentTimeMillis()
    }

    const val SUSPENDED = "This account has been suspended by SolneRix."
    private var mine: com.google.firebase.firestore.ListenerRegistration? = null
    private fun col() = FirebaseFirestore.getInstance().collection("moderation")
    fun date(ms: Long): String = java.text.DateFormat
        .getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT)
        .format(java.util.Date(ms))

    /** non-null = the account is suspended or deleted; the message to show. */
    val suspended = mutableStateOf<String?>(null)
    /** non-null after a support password reset or forced sign-out; the message to show. */
    val passwordReset = mutableStateOf<String?>(null)
    /** Moderation notice to show: (title, message). */
    val notice = mutableStateOf<Pair<String, String>?>(null)
    val appealDraft = mutableStateOf<AppealDraft?>(null)
    /** What a notice's appeal is about (e.g. "warning", "restriction"); null when
     *  the current notice offers no appeal. */
    var noticeAppeal: String? = null
    private val restrictions = mutableStateMapOf<String, Long>()
    private var restrictReason = ""

    /** Start watching my own moderation doc: badge, restrictions, warnings,
     *  support notices and bans. */
    fun watchMe(uid: String, prefs: SharedPreferences) {
        watchVerified()
        // The previous listener is dropped, so switching users never leaves two docs writing to
        // the shared state.
        mine?.remove()
        mine = col().document(uid).addSnapshotListener { s, e ->
            if (e != null) return@addSnapshotListener
            verified[uid] = s?.getBoolean("verified") == true
            verifiedType[uid] = s?.getString("verifiedType") ?: ""

            // Product restrictions: action key -> locked-until millis; one
            // reason covers all of them.
            restrictions.clear()
            (s?.get("restrictions") as? Map<*, *>)?.forEach { (key, value) ->
                restrictions[key.toString()] = (value as? Number)?.toLong() ?: 0L
            }
            restrictReason = s?.getString("restrictReason") ?: ""

            // Warnings: show the newest one not yet seen on this device.
            @Suppress("UNCHECKED_CAST")
            val warnings = (s?.get("warnings") as? List<Map<String, Any>>) ?: emptyList()
            showNewWarnings(warnings, uid, prefs)

            // Only a session signed in before the support reset gets the
            // password notice.
            val resetAt = s?.getLong("passwordResetAt") ?: 0L
            val signedInAt = FirebaseAuth.getInstance().currentUser?.metadata?.lastSignInTimestamp ?: 0L
            // A sign-in time of 0 (unknown) never matches, and a session signed in at or after the
            // reset gets no notice.
            if (resetAt > 0 && signedInAt in 1 until resetAt) {
                passwordReset.value =
                    "Your password was changed by SolneRix support. Log in with the new password you were given, then set your own in Settings → Change password."
            }
            // Support signed the account out on every device: notice for
            // sessions signed in before that.
            val signOutAt = s?.getLong("signOutAt") ?: 0L
            // The password-reset message wins; the sign-out message is used only when no other
            // notice is pending.
            if (passwordReset.value == null && signOutAt > 0 &&
                signedInAt in 1 until signOutAt
            ) passwordReset.value =
                "SolneRix support signed this account out on every device. Log in again with your password."

            // Deletion is checked before banning, so a deleted account shows the deletion message
            // even if it is also banned.
            if (s?.getBoolean("deleted") == true) { // deleted account
                suspended.value = "This account was deleted by SolneRix." +
                    (s.getString("banReason")?.takeIf { it.isNotBlank() }?.let { "\nReason: $it" } ?: "")
            } else if (s?.getBoolean("banned") == true) {
                val until = s.getLong("banUntil") ?: 0L
                // A ban of 0 is permanent; an expired timed ban sets no message.
                if (until == 0L || until > System.currentTimeMillis()) {
                    val reason = s.getString("banReason")
                    suspended.value = (if (until > 0) "This account is suspended until ${date(until)}."
                        else SUSPENDED) +
                        (reason?.takeIf { it.isNotBlank() }?.let { "\nReason: $it" } ?: "")
                }
            }
        }
    }

    fun stop() {
        mine?.remove(); mine = null
        allVerified?.remove(); allVerified = null
        allBlocked?.remove(); allBlocked = null
        // Restrictions are cleared so the next signed-in user does not inherit them.
        restrictions.clear()
    }

    /** The reason an action is blocked right now, or null if it isn't. A
     *  remote-config switch turning the action off counts the same way and
     *  shows its message instead. */
    fun blocked(action: Action): String? {
        // The remote-config switch is checked before any restriction and overrides it; its notice
        // offers no appeal.
        if (RemoteConfig.isOff(action.key)) {
            val msg = RemoteConfig.offText(action.key)
            noticeAppeal = null
            notice.value = "Temporarily unavailable" to msg
            return msg
        }
        // An action with no entry, or whose lock time has passed, is allowed.
        val until = restrictions[action.key] ?: return null
        val remaining = until - System.currentTimeMillis()
        if (remaining <= 0) return null
        // Anything more than 300 days away (25,920,000,000 ms) reads as open-ended rather than
        // showing a far-off date.
        val duration = if (remaining > 300L * 24 * 60 * 60 * 1000) "until further notice"
            else "until ${date(until)}"
        val msg = "You can't ${action.label} $duration." +
            if (restrictReason.isNotBlank()) "\nReason: $restrictReason" else ""
        noticeAppeal = "restriction"
        notice.value = "Restricted by SolneRix" to msg
        return msg
    }

    enum class Action(val key: String, val label: String) {
        COMMENT("comment", "comment"), UPLOAD("upload", "upload reels"), CHAT("chat", "send messages")
    }

    private fun showNewWarnings(warnings: List<Map<String, Any>>, uid: String, prefs: SharedPreferences) {
        // The key is per uid, so each account on the device tracks its own seen warnings.
        val key = "seen_warnings_$uid"
        // The set is copied because the one returned by SharedPreferences must not be modified.
        val seen = (prefs.getStringSet(key, emptySet()) ?: emptySet()).toMutableSet()
        // The newest entry sits at the end of the list, so this picks the latest warning whose id
        // has not been seen.
        val new = warnings.asReversed().firstOrNull { it["id"]?.toString() !in seen }
        if (new != null) {
            // Without explicit numbers, the level is the warning count and the limit is 3; for
            // example, level 3 of 3 reads "Final warning".
            val level = (new["level"] as? Number)?.toInt() ?: warnings.size
            val of = (new["of"] as? Number)?.toInt() ?: 3
            val final = level >= of
            noticeAppeal = "warning"
            notice.value = (if (final) "Final warning" else "Warning $level of $of") to
                "${new["reason"] ?: ""}\n\nPlease follow the SolneRix community guidelines." +
                    (if (!final) " After $of warnings the account can be suspended." else "")
            // Every current id is marked seen, so older unseen warnings are skipped and only the
            // newest one is ever shown.
            seen += warnings.mapNotNull { it["id"]?.toString() }
            prefs.edit().putStringSet(key, seen).apply()
        }
    }

    /** One user's status, fetched lazily then cached in the live maps; fully
     *  silent on any error. */
    suspend fun load(uid: String) {
        // Any uid already in the map, whether true or false, counts as cached and is not fetched
        // again.
        if (uid.isBlank() || verified.containsKey(uid)) return
        // On a failed fetch the user is stored as unverified, and since that now counts as cached,
        // it is not retried.
        val d = runCatching { col().document(uid).get().await() }.getOrNull()
        verifiedType[uid] = d?.getString("verifiedType") ?: ""
        verified[uid] = d?.getBoolean("verified") == true
    }
    fun isVerified(uid: String?): Boolean = uid != null && verified[uid] == true

    /** Badge colour by verified type. */
    fun badgeArgb(uid: String?): Long = when (verifiedType[uid]) {
        "scholar" -> 0xFF1B8A55L
        "organization" -> 0xFFC9A227L
        else -> 0xFF2F7BE0L
    }

    fun badgeName(uid: String?): String = when (verifiedType[uid]) {
        "scholar" -> "Verified scholar"
        "organization" -> "Verified organization"
        else -> "Verified creator"
    }
}
