package com.solnerix.app.data.firebase

import com.solnerix.app.data.session.Blocks
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ProfileStats
import com.solnerix.app.data.session.RegisteredUser
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Source
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

/** Shown when registration couldn't reach the server. */
private const val REGISTER_BUSY =
    "Couldn't reach SolneRix's server, so your account wasn't created. " +
        "Check your internet and try again in a few minutes."

/** Timeout for save writes, in milliseconds. */
private const val SAVE_TIMEOUT = 30_000L

@Singleton
class FirebaseUserRepository @Inject constructor(
    private val notificationStore: NotificationStore
) {
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    private val storage = FirebaseStorage.getInstance()
    internal val usersCollection: CollectionReference = db.collection("users")

    // Throttle state for the presence doc written by markMeActiveNow.
    @Volatile
    private var presenceAt: Long = 0L

    @Volatile
    private var presenceUid: String = ""

    fun listenToOnlineStatus(username: String): Flow<Boolean> =
        listenToPresence(username).map { it.online }.distinctUntilChanged()

    fun listenToLastActive(username: String): Flow<Long> =
        listenToPresence(username).map { maxOf(it.lastActiveMillis, it.lastActiveAt) }

    fun listenToPresence(username: String): Flow<PresenceInfo> = callbackFlow {
        var current = PresenceInfo(0L, 0L)
        val listener = usersCollection.whereEqualTo("username", username).limit(1)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) return@addSnapshotListener
                current = snapshot.documents.firstOrNull()?.let { presenceOf(it) } ?: PresenceInfo(0L, 0L)
                trySend(current)
            }
        // Re-emits the last presence periodically while open, so freshness is
        // re-derived even when no new snapshot arrives.
        val ticker = launch {
            while (true) { delay(30_000L); trySend(current) }
        }
        awaitClose { ticker.cancel(); listener.remove() }
    }

    /**
     * Presence as read from a `users` doc: the client-clock [lastActiveMillis]
     * and the server-stamped `lastActiveAt`.
     */
    private fun presenceOf(doc: DocumentSnapshot): PresenceInfo {
        val username = doc.getString("username")
        // A block hides presence, and so does a private account we can't see.
        if (Blocks.blocksMe(username) || Blocks.lockedPrivate(username, doc.getBoolean("privateAccount") == true)) {
            return PresenceInfo(0L, 0L)
        }
        val millis = doc.getLong("lastActiveMillis") ?: 0L
        val stamp = doc.getTimestamp("lastActiveAt")?.toDate()?.time ?: 0L
        return PresenceInfo(millis, stamp)
    }

    fun listenToAccountByUid(uid: String): Flow<RegisteredUser?> = callbackFlow {
        val registration = usersCollection.document(uid).addSnapshotListener { snapshot, error ->
            if (error != null) {
                trySend(null)
                return@addSnapshotListener
            }
            // Only confirmed server data teaches the presence clock.
            if (snapshot != null && !snapshot.metadata.hasPendingWrites()) {
                val info = presenceOf(snapshot)
                Presence.learn(info.lastActiveMillis, info.lastActiveAt)
            }
            trySend(snapshot?.toObject(RegisteredUser::class.java))
        }
        awaitClose { registration.remove() }
    }

    /**
     * Every account this contact number maps to — all of them, not just one.
     *
     * Resolution order:
     *  1. The public [AccountIndex] (`lookups`), reachable while signed out.
     *  2. A fallback query across both stored forms of the contact.
     */
    suspend fun findAccountsByContact(mobileOrEmail: String): List<RegisteredUser> {
        val accounts = mutableMapOf<String, RegisteredUser>()

        for (entry in AccountIndex.lookupContact(mobileOrEmail)) {
            accounts[entry.uid] = RegisteredUser(
                uid = entry.uid,
                username = entry.username,
                firstName = entry.name,
                profilePhotoUri = entry.photo,
                authEmail = entry.authEmail,
                mobileOrEmail = mobileOrEmail.trim()
            )
        }

        // A failed fallback is not an empty result: the index entries still count.
        val exact = listOf(mobileOrEmail.trim()) + AccountIndex.contactForms(mobileOrEmail)
        val found = runCatching {
            usersCollection.whereIn("mobileOrEmail", exact.distinct().take(10)).get().await()
                .documents.mapNotNull { it.toObject(RegisteredUser::class.java) }
        }.getOrDefault(emptyList())
        for (user in found) {
            if (user.uid.isNotBlank()) accounts.putIfAbsent(user.uid, user)
        }
        return accounts.values.toList()
    }

    /**
     * A readable message for connectivity and server-load failures, or null for anything else.
     */
    private fun problemMessage(e: Throwable?): String? = when {
        e is FirebaseNetworkException ->
            "No internet connection. Check it and try again."
        e is FirebaseTooManyRequestsException ->
            "Too many attempts. Wait a few minutes and try again."
        e is FirebaseFirestoreException && e.code in setOf(
            FirebaseFirestoreException.Code.RESOURCE_EXHAUSTED,
            FirebaseFirestoreException.Code.UNAVAILABLE,
            FirebaseFirestoreException.Code.DEADLINE_EXCEEDED,
        ) -> "SolneRix's server is busy right now. Your password wasn't the problem — please try again in a few minutes."
        else -> null
    }

    suspend fun getAccountByUsername(username: String): RegisteredUser? {
        return runCatching {
            usersCollection
                .whereEqualTo("username", username)
                .limit(1)
                .get()
                .await()
                .documents.firstOrNull()?.toObject(RegisteredUser::class.java)
                ?.takeUnless { Moderation.isHidden(it.username) }
                ?.let { Blocks.redact(it) }
        }.getOrNull()
    }

    // Same read, but from the local cache only: never waits on the network.
    suspend fun getCachedAccountByUsername(username: String): RegisteredUser? =
        runCatching {
            usersCollection
                .whereEqualTo("username", username).limit(1)
                .get(Source.CACHE).await()
                .documents.firstOrNull()?.toObject(RegisteredUser::class.java)
                ?.takeUnless { Moderation.isHidden(it.username) }
                ?.let { Blocks.redact(it) }
        }.getOrNull()

    /**
     * Resolve many usernames at once — chunks of 30 for Firestore's `whereIn` limit.
     */
    suspend fun getAccountsByUsernames(usernames: List<String>): List<RegisteredUser> {
        if (usernames.isEmpty()) return emptyList()
        return usernames.distinct().chunked(30).flatMap { chunk ->
            runCatching {
                usersCollection
                    .whereIn("username", chunk)
                    .get()
                    .await()
                    .documents.mapNotNull { it.toObject(RegisteredUser::class.java) }
                    .filter { !Moderation.isHidden(it.username) }
                    .map { Blocks.redact(it) }
            }.getOrElse { emptyList() }
        }
    }

    @Volatile
    private var searchCache: Pair<Long, List<RegisteredUser>>? = null

    /**
     * Every visible account, served from the shared two-minute cache when it is fresh.
     */
    suspend fun allAccounts(): List<RegisteredUser> {
        val now = System.currentTimeMillis()
        val all = searchCache?.takeIf { now - it.first < 120_000L }?.second
            ?: usersCollection
                .get().await()
                .documents.mapNotNull { it.toObject(RegisteredUser::class.java) }
                .also { searchCache = now to it }
        return all.filter { !Moderation.isHidden(it.username) && !Blocks.lockedPrivate(it) }
            .map { Blocks.redact(it) }
    }

    suspend fun searchByNameOrUsername(query: String, excludeUsername: String): List<RegisteredUser> {
        // Served from the same two-minute cache as allAccounts.
        val now = System.currentTimeMillis()
        val all = searchCache?.takeIf { now - it.first < 120_000L }?.second
            ?: runCatching {
                usersCollection
                    .get().await()
                    .documents.mapNotNull { it.toObject(RegisteredUser::class.java) }
            }.getOrElse { if (it is CancellationException) throw it; return emptyList() }
                .also { searchCache = now to it }
        return all
            .filter {
                it.username != excludeUsername &&
                    !Moderation.isHidden(it.username) &&
                    !Blocks.lockedPrivate(it) &&
                    ((it.firstName + " " + it.lastName).contains(query, ignoreCase = true) ||
                    it.username.contains(query.removePrefix("@"), ignoreCase = true))
            }
            .map { Blocks.redact(it) }
    }

    fun generateUsername(firstName: String, lastName: String): String {
        val base = "$firstName$lastName".lowercase().replace(Regex("[^a-z]"), "")
        return "@${base}deen${(1..99999).random()}"
    }

    suspend fun register(
        firstName: String,
        lastName: String,
        dobDay: String,
        dobMonth: String,
        dobYear: String,
        gender: String,
        mobileOrEmail: String,
        password: String,
        profilePhotoUri: String?
    ): FirebaseAuthResult {
        return try {
            var username = generateUsername(firstName, lastName)
            // A failed check must not count as "free": no answer, no account.
            val taken = usernameTaken(username)
                ?: return FirebaseAuthResult.Failure(
                    "Couldn't reach SolneRix's server, so your account wasn't created. " +
                    "Check your internet and try again in a few minutes."
                )
            if (taken) {
                username = generateUsername(firstName, lastName)
            }

            val fakeEmail = "${username.removePrefix("@")}@solnerix.app"
            val authResult = auth.createUserWithEmailAndPassword(fakeEmail, password).await()
            val uid = authResult.user?.uid ?: return FirebaseAuthResult.Failure("Could not create account")
            val cleanContact = mobileOrEmail.trim()

            val joinedMonthYear = SimpleDateFormat(
                "MMM yyyy",
                Locale.ENGLISH
            ).format(Date())
            val newUser = RegisteredUser(
                uid = uid,
                username = username,
                firstName = firstName,
                lastName = lastName,
                dobDay = dobDay,
                dobMonth = dobMonth,
                dobYear = dobYear,
                gender = gender,
                mobileOrEmail = cleanContact,
                profilePhotoUri = profilePhotoUri,
                joinDate = joinedMonthYear,
                authEmail = fakeEmail
            )

            // The user doc and its index entries go out in one batch.
            val batch = db.batch()
            batch.set(usersCollection.document(uid), newUser, AccountIndex.publicWrite)
            AccountIndex.addTo(batch, newUser)
            try {
                withTimeout(30_000) { batch.commit().await() }
            } catch (e: Exception) {
                if (e is FirebaseFirestoreException &&
                    e.code == FirebaseFirestoreException.Code.PERMISSION_DENIED
                ) {
                    // The batch as a whole was denied: write the user doc on its
                    // own, then save the index separately.
                    try {
                        withTimeout(30_000) {
                            usersCollection.document(uid).set(newUser, AccountIndex.publicWrite).await()
                        }
                    } catch (e: Exception) {
                        return undoSignIn(authResult, e)
                    }
                    runCatching { AccountIndex.save(newUser) }
                } else {
                    return undoSignIn(authResult, e)
                }
            }
            notificationStore.sendWelcome(username)
            FirebaseAuthResult.Success(newUser)
        } catch (e: Exception) {
            // Connectivity and server-load failures get a readable message.
            FirebaseAuthResult.Failure(problemMessage(e) ?: e.message ?: "Registration failed")
        }
    }

    /**
     * Whether the username is taken, asked of the server only; null when the
     * server couldn't be asked within the timeout.
     */
    private suspend fun usernameTaken(username: String): Boolean? = try {
        withTimeout(15_000) {
            db.collection("usernames").document(AccountIndex.usernameKey(username))
                .get(Source.SERVER).await().exists()
        }
    } catch (e: Exception) {
        // A probe the rules don't allow must not end a signup.
        if (e is FirebaseFirestoreException &&
            e.code == FirebaseFirestoreException.Code.PERMISSION_DENIED
        ) false else null
    }

    /** The account doc couldn't be written: delete the new auth user and sign out. */
    private suspend fun undoSignIn(authResult: AuthResult, e: Exception): FirebaseAuthResult {
        runCatching { authResult.user?.delete()?.await() }
        runCatching { auth.signOut() }
        // A timeout or dropped connection says nothing about the account itself.
        val unreachable = e is TimeoutCancellationException || problemMessage(e) != null
        return FirebaseAuthResult.Failure(
            if (unreachable)
                "Couldn't reach SolneRix's server, so your account wasn't created. " +
                "Check your internet and try again in a few minutes."
            else
                "Couldn't create the account. Please try again."
        )
    }

    suspend fun login(identifier: String, password: String): FirebaseAuthResult {
        return try {
            val input = identifier.trim()
            AccountIndex.lastError = null
            val candidates = when {
                !input.startsWith("@") -> findAccountsByContact(input)
                // A username login resolves through the public index first, then
                // through `users`.
                else -> AccountIndex.lookupUsername(input)?.let { entry ->
                    listOf(
                        RegisteredUser(
                            uid = entry.uid,
                            username = input,
                            authEmail = entry.authEmail,
                        )
                    )
                } ?: listOfNotNull(runCatching { getAccountByUsername(input) }.getOrNull())
            }

            if (candidates.isEmpty()) {
                // If the account list couldn't even be read, say that instead of
                // "no account found".
                val err = problemMessage(AccountIndex.lastError)
                return FirebaseAuthResult.Failure(
                    err ?: "No account found with this number, email or username."
                )
            }

            // Try the password on each account at this identifier; the first one
            // that signs in becomes the session.
            var suspended = false
            var outage: String? = null
            for (candidate in candidates) {
                val email = candidate.authEmail.ifBlank { null }
                    ?: "${candidate.username.removePrefix("@")}@solnerix.app"
                try {
                    val authResult = auth.signInWithEmailAndPassword(email, password).await()
                    val doc = runCatching {
                        authResult.user?.uid?.let { usersCollection.document(it).get().await() }
                    }
                    val user = doc.getOrNull()?.toObject(RegisteredUser::class.java)
                    if (user == null) {
                        // Signed in but the account data couldn't be read: don't keep that session.
                        runCatching { auth.signOut() }
                        if (outage == null) outage = problemMessage(doc.exceptionOrNull()) ?: "Account data not found"
                        continue
                    }
                    val privateUser = AccountIndex.withPrivate(user)
                    // Refreshes this account's index entry.
                    runCatching { AccountIndex.save(privateUser) }
                    notificationStore.sendLoginAlert(privateUser.username)
                    return FirebaseAuthResult.Success(privateUser)
                } catch (e: Exception) {
                    if ((e as? FirebaseAuthInvalidUserException)?.errorCode == "ERROR_USER_DISABLED") {
                        suspended = true
                    } else if (outage == null) {
                        outage = problemMessage(e)
                    }
                }
            }

            FirebaseAuthResult.Failure(
                when {
                    suspended -> "This account has been suspended by SolneRix."
                    // The servers never answered or the account couldn't be read, so it isn't a wrong password.
                    outage != null -> outage
                    candidates.size > 1 -> "Wrong password for the accounts on this number. Tip: log in with your @username."
                    else -> "Wrong password."
                }
            )
        } catch (e: Exception) {
            // A dropped connection is not a wrong password.
            FirebaseAuthResult.Failure(problemMessage(e) ?: "Couldn't log in. Please try again.")
        }
    }

    /**
     * Re-checks the saved password against Firebase: [AuthRestore.OK] when it
     * still signs in as [user], [AuthRestore.NEEDS_LOGIN] when the credential is
     * rejected or belongs to someone else, [AuthRestore.OFFLINE] when the server
     * couldn't be asked.
     */
    suspend fun restoreSignIn(user: RegisteredUser, password: String): AuthRestore {
        if (user.uid.isBlank() || password.isBlank()) return AuthRestore.NEEDS_LOGIN
        return try {
            val email = user.authEmail.ifBlank { null }
                ?: AccountIndex.lookupUsername(user.username)?.authEmail.orEmpty().ifBlank {
                    "${user.username.trim().removePrefix("@").lowercase()}@solnerix.app"
                }
            val result = auth.signInWithEmailAndPassword(email, password).await()
            if (result.user?.uid == user.uid) AuthRestore.OK
            else {
                // Signed in as somebody we are not holding: don't keep that session.
                runCatching { auth.signOut() }
                AuthRestore.NEEDS_LOGIN
            }
        } catch (e: FirebaseAuthException) {
            // The credential is rejected.
            AuthRestore.NEEDS_LOGIN
        } catch (e: Exception) {
            // Anything else, cancellation included, leaves the saved credentials alone.
            AuthRestore.OFFLINE
        }
    }

    /**
     * Sign in as a specific account using explicit credentials — used when a mobile
     * number has multiple profiles and the user chose which account to open.
     */
    suspend fun loginToSpecificAccount(account: RegisteredUser, password: String): FirebaseAuthResult {
        return try {
            val email = account.authEmail.ifBlank { null }
                ?: "${account.username.removePrefix("@")}@solnerix.app"
            val authResult = auth.signInWithEmailAndPassword(email, password).await()
            val uid = authResult.user?.uid ?: return FirebaseAuthResult.Failure("Login failed")
            val doc = runCatching { usersCollection.document(uid).get().await() }
            val user = doc.getOrNull()?.toObject(RegisteredUser::class.java) ?: run {
                // Signed in but the account data couldn't be read: don't keep that session.
                runCatching { auth.signOut() }
                return FirebaseAuthResult.Failure(problemMessage(doc.exceptionOrNull()) ?: "Account data not found")
            }
            val privateUser = AccountIndex.withPrivate(user)
            runCatching { AccountIndex.save(privateUser) }
            notificationStore.sendLoginAlert(privateUser.username)
            FirebaseAuthResult.Success(privateUser)
        } catch (e: Exception) {
            if ((e as? FirebaseAuthInvalidUserException)?.errorCode == "ERROR_USER_DISABLED") {
                FirebaseAuthResult.Failure("This account has been suspended by SolneRix.")
            } else {
                FirebaseAuthResult.Failure(problemMessage(e) ?: "Wrong password for this account.")
            }
        }
    }

    fun logout() {
        auth.signOut()
    }

    suspend fun getCurrentUser(): RegisteredUser? {
        val uid = auth.currentUser?.uid ?: return null
        return runCatching {
            usersCollection.document(uid).get().await().toObject(RegisteredUser::class.java)
        }.getOrNull()
    }

    suspend fun updateUser(user: RegisteredUser): Boolean {
        if (user.uid.isBlank()) return false
        return runCatching {
            usersCollection.document(user.uid).set(user, AccountIndex.publicWrite).await()
            true
        }.getOrDefault(false)
    }

    /** The target's doc: from the local cache when it has one with a uid, otherwise from the server. */
    private suspend fun followTarget(username: String): RegisteredUser? {
        getCachedAccountByUsername(username)?.let { if (it.uid.isNotBlank()) return it }
        return getAccountByUsername(username)
    }

    suspend fun followUser(myUid: String, myUsername: String, targetUsername: String): Boolean {
        if (myUid.isBlank()) return false
        val target = followTarget(targetUsername) ?: return false
        if (target.uid == myUid) return false // No following yourself.
        // Store the follow under the doc's real username, falling back to what
        // the caller passed.
        val followTarget = target.username.ifBlank { targetUsername }
        // Only a follow that wasn't already there counts toward stats and notifications.
        val countedBefore = target.followerUsernames.any { it.equals(myUsername, ignoreCase = true) }
        val ok = runCatching {
            val batch = db.batch()
            batch.update(usersCollection.document(myUid), "followingUsernames", FieldValue.arrayUnion(followTarget))
            batch.update(usersCollection.document(target.uid), "followerUsernames", FieldValue.arrayUnion(myUsername))
            batch.commit().await()
            true
        }.getOrDefault(false)
        if (ok && !countedBefore) {
            ProfileStats.followed(target.uid)
            val before = target.followerUsernames.size
            notificationStore.send(
                followTarget,
                "follow",
                myUsername,
                "started following you"
            )
            notificationStore.sendMilestoneIfReached(
                followTarget,
                "follower_milestone",
                before,
                before + 1,
                { count: Int -> "$count followers" }
            )
        }
        return ok
    }

    suspend fun unfollowUser(myUid: String, myUsername: String, targetUsername: String): Boolean {
        if (myUid.isBlank()) return false
        val target = followTarget(targetUsername) ?: return false
        // Remove every spelling the caller or the target doc may hold.
        val linkAsGiven = listOf(targetUsername, target.username).filter { it.isNotBlank() }.distinct()
        val countedBefore = target.followerUsernames.any { it.equals(myUsername, ignoreCase = true) }
        val ok = runCatching {
            val reference = usersCollection.document(myUid)
            db.batch().also {
                it.update(reference, "followingUsernames", FieldValue.arrayRemove(*linkAsGiven.toTypedArray()))
                it.update(usersCollection.document(target.uid), "followerUsernames", FieldValue.arrayRemove(myUsername))
            }.commit().await()
            true
        }.getOrDefault(false)
        if (ok && countedBefore) ProfileStats.unfollowed(target.uid)
        return ok
    }

    suspend fun reportUser(reporterUsername: String, targetUsername: String, reason: String): Boolean = try {
        db.collection("reports").add(mapOf(
            // The type lets moderation sort reports by what they are about.
            "type" to "user",
            "reporterUsername" to reporterUsername.trim().lowercase(),
            "targetUsername" to targetUsername.trim().lowercase(),
            "reason" to reason,
            "status" to "open",
            "timestampMillis" to System.currentTimeMillis(),
        )).await()
        true
    } catch (e: Exception) {
        false
    }

    /** Presence heartbeat: stamps the users doc every call and the presence doc
     *  at most once per 55 seconds for the same account. */
    suspend fun markMeActiveNow(uid: String) {
        if (uid.isBlank()) return
        // The users doc is what presenceOf reads on other phones.
        runCatching {
            usersCollection.document(uid).update(
                mapOf(
                    "lastActiveMillis" to System.currentTimeMillis(),
                    "lastActiveAt" to FieldValue.serverTimestamp(),
                ),
            ).await()
        }
        val now = System.currentTimeMillis()
        if (presenceUid == uid && now - presenceAt <= 55_000L) return
        presenceUid = uid
        presenceAt = now
        setPresence(uid, true)
    }

    suspend fun markMeOffline(uid: String) {
        if (uid.isBlank()) return
        presenceAt = 0L
        setPresence(uid, false)
        // Keep the users doc from suggesting an old activity time while signed out.
        try {
            usersCollection.document(uid).update("lastActiveMillis", 0L).await()
        } catch (e: Exception) {
        }
    }

    // The presence doc: online flag, server time and platform.
    private suspend fun setPresence(uid: String, online: Boolean) {
        runCatching {
            db.collection("presence").document(uid).set(
                mapOf(
                    "online" to online,
                    "at" to FieldValue.serverTimestamp(),
                    "platform" to "android",
                ),
            ).await()
        }
    }

    /** Removes the account's index entries, its users doc and its auth user. */
    suspend fun deleteAccount(uid: String) {
        // Read before the deletion so the reverse-index entries can be removed too.
        val user = runCatching {
            usersCollection.document(uid).get().await()
                .toObject(RegisteredUser::class.java)
        }.getOrNull()
        val indexed = user?.let { AccountIndex.withPrivate(it) }
        // The auth user goes first: if it can't be deleted (a recent login is required), the
        // profile and its index entries stay and the failure reaches the caller.
        auth.currentUser?.delete()?.await()
        if (indexed != null) {
            AccountIndex.remove(indexed)
        }
        usersCollection.document(uid).delete().await()
    }

    suspend fun getUnreadNotificationCount(username: String): Int {
        return runCatching {
            db.collection("notifications")
                .whereEqualTo("targetUsername", username)
                .whereEqualTo("isRead", false)
                .get()
                .await()
                .size()
        }.getOrDefault(0)
    }

    suspend fun isUserOnline(username: String): Boolean {
        return runCatching {
            val snap = usersCollection
                .whereEqualTo("username", username)
                .limit(1)
                .get()
                .await()
            snap.documents.firstOrNull()?.let { presenceOf(it) }?.online ?: false
        }.getOrDefault(false)
    }

    suspend fun registerFcmToken(uid: String) {
        if (uid.isBlank()) return
        try {
            val token = FirebaseMessaging.getInstance().token.await()
            usersCollection.document(uid).update("fcmToken", token).await()
        } catch (e: Exception) {
        }
    }

    suspend fun updateFcmToken(uid: String, token: String) {
        if (uid.isBlank() || token.isBlank()) return
        try {
            usersCollection.document(uid).update("fcmToken", token).await()
        } catch (e: Exception) {
        }
    }
}
