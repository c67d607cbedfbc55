package com.solnerix.app.data.session

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.firebase.AuthRestore
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.util.SecureVault
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountSettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userSession: UserSession,
    private val conversationStore: ConversationStore,
    private val aiStore: AiStore,
    private val userRepository: FirebaseUserRepository,
    private val messageNotifier: MessageNotifier
) {
    private val db = FirebaseFirestore.getInstance()
    private val users = db.collection("users")

    private val me: RegisteredUser? get() = userSession.currentUser.value
    private val deviceId: String get() = aiStore.deviceId

    /**
     * One private file holds the switcher list under "saved" and each encrypted password under a
     * "vault_" key.
     */
    private val devicePrefs = context.getSharedPreferences("solnerix_accounts", Context.MODE_PRIVATE)
    private val authMutex = Mutex()
    @Volatile
    private var switching = false

    /** Days left before the name may be changed again, rounded up; 0 if allowed now. */
    fun daysUntilNameChange(): Int {
        // With no user, or no recorded change, the name counts as never changed and may be changed
        // now.
        val changedAt = me?.nameChangedAt ?: 0L
        if (changedAt <= 0L) return 0
        val unlocksAt = changedAt + NAME_CHANGE_DAYS * DAY
        val remaining = unlocksAt - System.currentTimeMillis()
        // Rounds any part day up to a whole day. If 39.5 of the 40 days have passed, remaining is
        // half a day and this returns 1. At exactly the unlock time it returns 0.
        return if (remaining > 0) ((remaining + DAY - 1) / DAY).toInt() else 0
    }

    /** Returns null on success, or a human error on the refused path. */
    suspend fun changeName(first: String, last: String): String? {
        val cur = me ?: return "Please log in again."
        val f = first.trim(); val l = last.trim()
        if (f.length < 2) return "First name is too short."
        // Both parts are trimmed first, and the separating space is not counted toward the 40.
        if (f.length + l.length > 40) return "Name is too long."
        val wait = daysUntilNameChange()
        if (wait > 0) return "You can change your name again in $wait days."

        val now = System.currentTimeMillis()
        return try {
            users.document(cur.uid).set(
                mapOf("firstName" to f, "lastName" to l, "nameChangedAt" to now),
                SetOptions.merge()
            ).await()
            // The cache is updated only after the server write succeeds. If the reel update below
            // then throws, the error text is returned even though the profile already holds the
            // new name.
            userSession.updateCachedUser(cur.copy(firstName = f, lastName = l, nameChangedAt = now))
            // carry the new name onto this user's reels (denormalised on them)
            val full = "$f $l".trim()
            val snap = db.collection("reels")
                .whereEqualTo("ownerUsername", cur.username.trim().lowercase()).get().await()
            // 400 writes per batch stays under Firestore's 500-write batch limit. Batches commit
            // one after another, so earlier ones stay applied if a later one fails.
            for (chunk in snap.documents.chunked(400)) {
                val batch = db.batch()
                for (d in chunk) batch.update(d.reference, "ownerName", full)
                batch.commit().await()
            }
            null
        } catch (_: Exception) { "Couldn't save. Check your internet and try again." }
    }

    suspend fun setPrivateAccount(value: Boolean): Boolean {
        val cur = me ?: return false
        return try {
            users.document(cur.uid).set(mapOf("privateAccount" to value), SetOptions.merge()).await()
            userSession.updateCachedUser(cur.copy(privateAccount = value))
            val snap = db.collection("reels")
                .whereEqualTo("ownerUsername", cur.username.trim().lowercase()).get().await()
            for (chunk in snap.documents.chunked(400)) {
                val batch = db.batch()
                for (d in chunk) batch.update(d.reference, "ownerPrivate", value)
                batch.commit().await()
            }
            true
        } catch (_: Exception) { false }
    }

    /** Saves who may see this user's stories and applies it to the stories already posted. */
    suspend fun setStoryAudience(value: String): Boolean {
        val cur = me ?: return false
        return try {
            users.document(cur.uid).set(mapOf("storyAudience" to value), SetOptions.merge()).await()
            userSession.updateCachedUser(cur.copy(storyAudience = value))
            // carry it onto this user's stories
            val snap = db.collection("stories")
                .whereEqualTo("ownerUsername", cur.username.trim().lowercase()).get().await()
            for (chunk in snap.documents.chunked(400)) {
                val batch = db.batch()
                for (d in chunk) batch.update(d.reference, "audience", value)
                batch.commit().await()
            }
            true
        } catch (_: Exception) { false }
    }

    // Block list

    /** Everyone this user has blocked. Kept on each chat with a flag, no separate list. */
    suspend fun blockedUsernames(): List<String> {
        val me = me ?: return emptyList()
        val my = me.username.trim().lowercase()
        return try {
            db.collection("conversations")
                .whereArrayContains("participants", my).get().await()
                .documents
                .mapNotNull { d ->
                    val flags = d.get("blocked") as? Map<*, *> ?: return@mapNotNull null
                    // Only chats where this user set the flag count. A block set by the other
                    // participant is ignored.
                    if (flags[my] != true) return@mapNotNull null
                    val p = d.get("participants") as? List<*> ?: return@mapNotNull null
                    // This picks the other participant. A chat listing only this user yields null
                    // and is dropped.
                    p.map { it.toString() }.firstOrNull { it != my }
                }
                .distinct()
        } catch (_: Exception) { emptyList() }
    }

    suspend fun unblock(other: String) {
        val me = me ?: return
        conversationStore.setFlag(me.username, other, ConversationFlag.BLOCKED, false)
    }

    // ---------- Signed-in devices ----------

    private fun devices(uid: String) = users.document(uid).collection("devices")

    /** Refreshes this phone's record. Returns false if the user signed it out from elsewhere. */
    suspend fun touchThisDevice(): Boolean {
        // With no user there is nothing to refresh. True keeps callers from signing out.
        val me = me ?: return true
        // Any read or write failure also returns true, so a network error never signs this phone
        // out.
        return try {
            val ref = devices(me.uid).document(deviceId)
            val current = ref.get().await()
            // Honour an explicit «sign out that device» done from another phone.
            if (current.exists() && current.getBoolean("signedOut") == true) {
                // The record is deleted so the flag can't sign out a later login that reuses this
                // device id.
                ref.delete().await()
                return false
            }
            val model = Build.MANUFACTURER.replaceFirstChar { it.uppercase() } + " " + Build.MODEL
            val data = mutableMapOf<String, Any?>(
                "model" to model,
                "system" to "Android ${Build.VERSION.RELEASE}",
                "platform" to "android",
                "lastActive" to System.currentTimeMillis(),
                "signedOut" to false
            )
            // Store this device's push token when one is available.
            runCatching { FirebaseMessaging.getInstance().token.await() }.getOrNull()
                ?.takeIf { it.isNotBlank() }?.let { data["fcmToken"] = it }
            // Merge keeps fields not listed here, and writing signedOut false clears any old flag.
            ref.set(data, SetOptions.merge()).await()
            true
        } catch (_: Exception) { true }
    }

    suspend fun devices(): List<DeviceSession> {
        val me = me ?: return emptyList()
        return try {
            // Records flagged signedOut stay hidden until that phone deletes them. Newest activity
            // comes first, and on a tie this phone comes first.
            devices(me.uid).get().await().documents
                .filter { it.getBoolean("signedOut") != true }
                .map {
                    DeviceSession(
                        id = it.id,
                        model = it.getString("model") ?: "Phone",
                        system = it.getString("system") ?: "",
                        lastActive = it.getLong("lastActive") ?: 0,
                        isThisDevice = it.id == deviceId
                    )
                }
                .sortedWith(
                    compareByDescending<DeviceSession> { it.lastActive }
                        .thenByDescending { it.isThisDevice }
                )
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Signs the other device out. Firestore can't revoke an already-open Auth
     * session from here, so the device is flagged and it signs itself out the
     * next time it refreshes its record.
     */
    suspend fun signOutDevice(id: String): Boolean {
        val me = me ?: return false
        return try {
            // Only the flag is written. The other phone acts on it at its next touchThisDevice.
            devices(me.uid).document(id).set(mapOf("signedOut" to true), SetOptions.merge()).await()
            true
        } catch (_: Exception) { false }
    }

    suspend fun forgetThisDevice() {
        val me = me ?: return
        runCatching { devices(me.uid).document(deviceId).delete().await() }
    }

    /** Re-authenticates with the current password, then sets the new one. Returns null on success. */
    suspend fun changePassword(current: String, newPassword: String): String? {
        val me = me ?: return "Please log in again."
        if (newPassword.length < 8) return "New password must be at least 8 characters."
        val user = FirebaseAuth.getInstance().currentUser
            ?: return "Please log out and log in again, then try."
        val email = (user.email ?: me.authEmail)!!

        return try {
            // Prove the current password so the session counts as fresh for the update.
            user.reauthenticate(EmailAuthProvider.getCredential(email, current)).await()
            user.updatePassword(newPassword).await()
            // Keep the saved quick-login current so switching still works.
            storeLogin(me.username, newPassword)
            null
        } catch (e: Exception) {
            when {
                // Errors are told apart only by their message text. Any message mentioning
                // "password" or "credential" is reported as a wrong current password.
                e.message?.contains("password", ignoreCase = true) == true ||
                e.message?.contains("credential", ignoreCase = true) == true ->
                    "Current password is wrong."
                else -> "Couldn't change the password. Try again."
            }
        }
    }

    // ---------- Saved accounts ----------
    // The switcher's list: username, display name, photo and login identifier,
    // stored on this device. The password for each lives separately in the vault.

    fun savedAccounts(): List<SavedAccount> {
        val raw = devicePrefs.getString("saved", "") ?: ""
        // Accounts are separated by U+001E and fields by U+001F. Entries with fewer than four
        // fields are skipped, and a blank photo becomes null.
        return raw.split("\u001E").filter { it.isNotBlank() }.mapNotNull { entry ->
            val parts = entry.split("\u001F")
            if (parts.size < 4) null
            else SavedAccount(parts[0], parts[1], parts[2].ifBlank { null }, parts[3])
        }
    }

    /** Record the account currently signed in, so it shows up in the switcher. */
    fun rememberCurrentAccount() {
        val me = me ?: return
        // The current account goes first, and any older entry for the same username, in any case,
        // is dropped.
        val list = listOf(
            SavedAccount(me.username, "${me.firstName} ${me.lastName}".trim(), me.profilePhotoUri, me.username)
        ) + savedAccounts().filterNot { it.username.equals(me.username, ignoreCase = true) }
        // Only five accounts are kept, so the least recently used one falls off.
        devicePrefs.edit()
            .putString("saved", list.take(5).joinToString("\u001E") { "${it.username}\u001F${it.name}\u001F${it.photo ?: ""}\u001F${it.loginId}" })
            .apply()
    }

    fun forgetAccount(username: String) {
        val remaining = savedAccounts().filterNot { it.username.equals(username, ignoreCase = true) }
        devicePrefs.edit().putString("saved", remaining.joinToString("\u001E") { "${it.username}\u001F${it.name}\u001F${it.photo ?: ""}\u001F${it.loginId}" }).apply()
        // Drop the stored password too, so removing a switcher entry really
        // removes that account rather than leaving the phone able to log in.
        devicePrefs.edit().remove(vaultKey(username)).apply()
    }

    // Saved logins ---------------------------------------------------------
    // The encrypted password the quick-login and the session restore read from.
    // Kept per account on this phone only.

    private fun vaultKey(username: String) =
        "vault_" + username.trim().lowercase().removePrefix("@")

    /** Save (or replace) the encrypted login for this account. */
    fun storeLogin(username: String, password: String) {
        // Blank input saves nothing. If encryption fails, any existing entry is left as it was.
        if (username.isBlank() || password.isBlank()) return
        val encrypted = SecureVault.encrypt(password) ?: return
        // The key comes from the trimmed, lowercase username without "@", so " @Ali" and "ali"
        // share one entry.
        devicePrefs.edit().putString(vaultKey(username), encrypted).apply()
    }

    fun hasQuickLogin(username: String): Boolean =
        devicePrefs.contains(vaultKey(username))

    // Shared sign-in guard --------------------------------------------------

    /** Whether the phone is online. `checked` also requires the network to be validated. */
    fun isOnline(checked: Boolean = false): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            // Without a ConnectivityManager the phone is assumed online, so callers still try.
            as? ConnectivityManager ?: return true
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false
        // With checked false, a network that claims internet but isn't validated still counts as
        // online.
        return !checked ||
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * The one guarded sign-in every feature checks before writing to Firestore.
     * Signed in as this user → OK, nothing else. Not signed in → one silent
     * restore from the saved vault, behind one internet check, and only if
     * that fails we say "log in again".
     */
    suspend fun ensureSignedIn(): AuthRestore {
        // With no cached user there is nothing to restore, so the vault isn't read.
        val user = userSession.currentUser.value ?: return AuthRestore.NEEDS_LOGIN
        val auth = FirebaseAuth.getInstance()
        // A blank uid never matches, so it always falls through to a restore.
        if (user.uid.isNotBlank() && auth.currentUser?.uid == user.uid)
            return AuthRestore.OK

        // An account switch is in progress; don't restore in the middle of it.
        if (switching) return AuthRestore.OFFLINE

        // Only one restore may run at a time; the first does the work and the
        // rest wake up signed in.
        authMutex.withLock {
            // Whoever was waiting may have just restored it.
            if (user.uid.isNotBlank() && auth.currentUser?.uid == user.uid)
                return AuthRestore.OK

            // A missing or undecryptable saved password asks for a login even when offline,
            // because that check runs before the network check.
            val encrypted = devicePrefs.getString(vaultKey(user.username), null)
            val password = encrypted?.let { SecureVault.decrypt(it) }
            if (password == null) {
                askToLogInAgain(user.username)
                return AuthRestore.NEEDS_LOGIN
            }
            // A restore can only ever succeed online, so don't even try offline.
            if (!isOnline()) return AuthRestore.OFFLINE

            val result = userRepository.restoreSignIn(user, password)
            // OFFLINE and any other result leave the session as it is, without a prompt.
            if (result == AuthRestore.NEEDS_LOGIN) {
                askToLogInAgain(user.username)
            } else if (result == AuthRestore.OK) {
                // This run is the one that did it, so it re-wires the live
                // machinery — the same thing login does — and the other waiters
                // find it done.
                userSession.startLiveSync(userRepository)
                userSession.appWentForeground(userRepository)
                messageNotifier.start(user.username)
                // Register the push token for the restored session.
                runCatching { userRepository.registerFcmToken(user.uid) }
            }
            return result
        }
    }

    /** Prefills the login screen and shows the message asking to log in again. */
    private fun askToLogInAgain(username: String) {
        val identifier = savedAccounts()
            .firstOrNull { it.username.equals(username, ignoreCase = true) }
            ?.loginId ?: username
        // This sets shared state read by the login screen and the message display, not just this
        // class.
        LoginPrefill.identifier = identifier
        Moderation.passwordReset.value =
            "Your sign-in on this phone has expired, so posting, messages and " +
            "online status can't be saved. Log in once more with your password."
    }

    /** Removes the saved login for this account. */
    fun forgetLogin(username: String) {
        devicePrefs.edit().remove(vaultKey(username)).apply()
    }

    /** Sign straight into a saved account with its stored credential. */
    private suspend fun signInSaved(loginId: String?, username: String): Boolean {
        val encrypted = devicePrefs.getString(vaultKey(username), null) ?: return false
        val password = SecureVault.decrypt(encrypted) ?: return false
        // Sign in by username; the saved loginId is only used when the username is blank.
        val handle = username.trim().removePrefix("@").let { if (it.isNotBlank()) "@$it" else loginId }
        val result = userRepository.login(handle, password)
        if (result !is FirebaseAuthResult.Success) return false
        userSession.setUser(result.user)
        userSession.startLiveSync(userRepository)
        userSession.appWentForeground(userRepository)
        messageNotifier.start(result.user.username)
        runCatching { userRepository.registerFcmToken(result.user.uid) }
        rememberCurrentAccount()
        touchThisDevice()
        return true
    }

    /**
     * Switch between saved accounts without any password. We don't need the live
     * session to still be valid — we sign out, sign into the target account with
     * its stored credential (no re-typing), and if that fails we sign back in as
     * the previous account, or keep it when the failure was a lost connection.
     */
    suspend fun quickSwitch(account: SavedAccount): SwitchOutcome {
        // ensureSignedIn reads this flag and returns OFFLINE while it is set, so a restore can't
        // sign back in halfway through a switch. The finally block clears it on every outcome,
        // including exceptions.
        switching = true
        try { return quickSwitchNow(account) }
        finally { switching = false }
    }

    private suspend fun quickSwitchNow(account: SavedAccount): SwitchOutcome {
        // Only accounts with a saved login can switch without re-typing.
        val stored = devicePrefs.getString(vaultKey(account.username), null)
            ?: return SwitchOutcome.NEEDS_PASSWORD
        // A saved login that no longer decrypts is treated as no saved login.
        if (SecureVault.decrypt(stored) == null) return SwitchOutcome.NEEDS_PASSWORD

        // Switching needs the network to sign in, so be honest about it up front.
        if (!isOnline()) return SwitchOutcome.OFFLINE

        val previous = me
        // Keep the outgoing account switchable before we tear its session down.
        rememberCurrentAccount()
        userSession.stopHeartbeat()
        previous?.let { runCatching { userRepository.markMeOffline(it.uid) } }
        messageNotifier.stop()
        // The old Auth session is dropped before signing in as the target, so a failure below
        // leaves Auth signed out until a fallback succeeds.
        runCatching { FirebaseAuth.getInstance().signOut() }

        // 1) Try the target account with its stored credential.
        if (signInSaved(account.loginId, account.username)) return SwitchOutcome.SWITCHED

        // 2) It failed. Was it the network, or the credential? Re-checking settles
        //    it so we never force a re-login just because the connection dropped.
        val online = isOnline()
        // A failure while still online is taken as a bad password, so that saved login is removed.
        // An offline failure keeps it.
        if (online) forgetLogin(account.username)  // the password itself is wrong

        if (previous == null) {
            userSession.logout()
            return SwitchOutcome.NEEDS_PASSWORD
        }

        // 3) Fall back to the previous account with its stored credential.
        val prevId = savedAccounts().firstOrNull { it.username.equals(previous.username, ignoreCase = true) }
            ?.loginId ?: previous.username
        // Only the username is used here unless it is blank. prevId matters only in that case.
        if (signInSaved(prevId, previous.username)) {
            // Switching failed, so we're still the same person — but if that was a
            // real wrong password we know it, so ask once rather than have posting
            // fail later with no explanation.
            return if (online) SwitchOutcome.NEEDS_PASSWORD_STAYED else SwitchOutcome.OFFLINE
        }

        // 4) We can't get back in. If it was a connection problem, keep the user's
        //    session rather than logging them out of everything over a dropped wifi.
        if (!online) {
            // Firebase Auth stays signed out here. Only local state is put back, and the heartbeat
            // and foreground sync are not restarted, so ensureSignedIn restores Auth later.
            userSession.setUser(previous)
            userSession.startLiveSync(userRepository)
            messageNotifier.start(previous.username)
            return SwitchOutcome.OFFLINE
        }
        // Online and still can't sign in: the stored credential really is stale.
        userSession.logout()
        return SwitchOutcome.NEEDS_PASSWORD
    }

    companion object {
        /**
         * One day is 86,400,000 ms, so the 40-day lock lasts 3,456,000,000 ms.
         */
        private const val DAY = 24L * 60 * 60 * 1000
        const val NAME_CHANGE_DAYS = 40
    }
}
