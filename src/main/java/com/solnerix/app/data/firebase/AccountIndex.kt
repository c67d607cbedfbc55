package com.solnerix.app.data.firebase

import com.solnerix.app.data.session.RegisteredUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.tasks.await
import java.security.MessageDigest

/**
 * Global account indexes in Firestore. The main user doc is readable by other
 * devices (public profile), so private sign-in data is mirrored here:
 *
 *  - usernames/{usernameKey}              -> uid + login email
 *  - contact_index/{contactKey}/accounts  -> lightweight people-match cards
 *  - users_private/{uid}                  -> private login/contact details
 */
object AccountIndex {
    data class Entry(
        val uid: String,
        val username: String,
        val authEmail: String,
        val name: String,
        val photo: String?,
    )

    /** Last failure from the most recent index read. */
    @Volatile var lastError: Exception? = null

    // Fields written to the public user doc. Sensitive contact/DOB stay out of it;
    // they live in the users_private collection.
    val PUBLIC_FIELDS = listOf(
        "uid", "fcmToken", "firstName", "lastName", "gender", "username", "profilePhotoUri", "bannerPhotoUri",
        "bioLink", "bioLinkTitle", "profileStoryUrl", "profileStoryUpdatedAt", "bio", "joinDate", "reelsCount",
        "postsCount", "gamesPlayed", "deenStreakDays", "totalImanTrack", "savedPostIds", "likedPostIds",
        "taggedPostIds", "followingUsernames", "followerUsernames", "lastActiveMillis", "privateAccount",
        "storyAudience", "nameChangedAt",
    )

    /** merge:true semantics, restricted to PUBLIC_FIELDS (see PUBLIC_FIELDS). */
    val publicWrite: SetOptions
        get() = SetOptions.mergeFields(PUBLIC_FIELDS)

    private val db get() = FirebaseFirestore.getInstance()

    fun usernameKey(username: String) =
        username.trim().lowercase().replace("@", "")

    /**
     * Spaces and hyphens go but "+" stays, so "+1 555-0100" becomes "+15550100".
     */
    fun normalizeContact(c: String): String =
        c.trim().lowercase()
            .filterNot { it.isWhitespace() || it == '-' }

    /**
     * Save, lookup and remove all recompute this key, so changing the prefix, the hash or
     * normalizeContact leaves every existing contact_index doc unreachable.
     */
    fun contactKey(contact: String): String {
        val normalized = normalizeContact(contact)
        val payload = "solnerix|$normalized"
        val digest = MessageDigest.getInstance("SHA-256").digest(payload.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    /** Normalized forms an account's contact may sit under. A phone number typed
     *  with or without a leading "+" must resolve to the same account, so digit-only
     *  and plus-prefixed forms are produced. Emails have a single form. */
    fun contactForms(contact: String): List<String> {
        // Worked example: "+1 555-123-4567" normalizes to "+15551234567". That gives forms
        // "+15551234567", "15551234567", "5551234567" and "+5551234567". The repeated plus-form is
        // dropped by the linked set, which keeps insertion order.
        val n = normalizeContact(contact)
        if (n.isEmpty()) return emptyList()
        if ('@' in n) return listOf(n)
        val digits = n.filter { it.isDigit() }
        // Under 6 digits only the normalized text is indexed, so "+12345" and "12345" do not match
        // each other.
        if (digits.length < 6) return listOf(n) // too short for plus-mirroring
        val forms = linkedSetOf(n, digits, "+$digits")
        // Only numbers with more than 10 digits get the last-10-digit mirror, treating the leading
        // digits as a country code.
        if (digits.length > 10) {
            // same number typed with a country code: mirror the local subscriber part
            val local = digits.takeLast(10)
            forms += local
            forms += "+$local"
        }
        return forms.toList()
    }

    fun authEmail(u: RegisteredUser): String =
        u.authEmail.ifBlank { usernameKey(u.username) + "@accounts.example" }

    private fun indexDocs(u: RegisteredUser): List<Triple<DocumentReference, Map<String, Any?>, Boolean>> {
        val email = authEmail(u)
        // PRIVATE: the raw typed contact, DOB, and authEmail live only in users_private.
        val privateData = mutableMapOf<String, Any>(
            "uid" to u.uid,
            "authEmail" to email,
            "updatedAt" to System.currentTimeMillis(),
        )
        // Blank values are left out so a merge never blanks a previously stored contact or DOB.
        listOf(
            "mobileOrEmail" to u.mobileOrEmail,
            "dobDay" to u.dobDay,
            "dobMonth" to u.dobMonth,
            "dobYear" to u.dobYear,
        ).filter { it.second.isNotBlank() }.forEach { privateData[it.first] = it.second }

        // Username lookup: uid + login email.
        val publicData = mapOf(
            "uid" to u.uid,
            "authEmail" to email,
        )

        // With both names blank, " " trims to empty and the username is used.
        val card = (u.firstName + " " + u.lastName).trim().ifBlank { u.username }
        val cardData = mapOf(
            "uid" to u.uid,
            "username" to u.username,
            "authEmail" to email,
            "name" to card,
            "photo" to u.profilePhotoUri,
        )
        val docs = mutableListOf<Triple<DocumentReference, Map<String, Any?>, Boolean>>()
        // Only users_private is merged, so fields filtered out as blank keep their stored values.
        // Username and card docs are replaced whole.
        docs += Triple(db.collection("users_private").document(u.uid), privateData, true)
        docs += Triple(db.collection("usernames").document(usernameKey(u.username)), publicData, false)
        // One card per plus-form so a number matches however it's typed; each form
        // is stored under its own hash.
        contactForms(u.mobileOrEmail).forEach { form ->
            docs += Triple(
                db.collection("contact_index").document(contactKey(form))
                    .collection("accounts").document(u.uid),
                cardData, false
            )
        }
        return docs
    }

    suspend fun save(u: RegisteredUser) {
        // A blank uid or username would produce an empty document path, which Firestore rejects.
        if (u.uid.isBlank() || u.username.isBlank()) return
        // Each write is attempted on its own; the first failure is rethrown once all have been tried,
        // without touching lastError, so the index can end up partly written.
        var failure: Exception? = null
        indexDocs(u).forEach { (ref, data, merge) ->
            try {
                if (merge) ref.set(data, SetOptions.merge()).await() else ref.set(data).await()
            } catch (e: Exception) {
                if (failure == null) failure = e
            }
        }
        failure?.let { throw it }
    }

    /** Queue index writes into an existing batch. */
    fun addTo(batch: WriteBatch, u: RegisteredUser) {
        if (u.uid.isBlank() || u.username.isBlank()) return
        indexDocs(u).forEach { (ref, data, merge) ->
            if (merge) batch.set(ref, data, SetOptions.merge()) else batch.set(ref, data)
        }
    }

    suspend fun lookupUsername(username: String): Entry? = try {
        val doc = db.collection("usernames").document(usernameKey(username)).get().await()
        val uid = doc.getString("uid") ?: return null
        // The usernames doc holds only uid and authEmail, so name falls back to the queried
        // username and photo is null.
        Entry(uid, username, doc.getString("authEmail") ?: "", username, null)
    } catch (e: Exception) { lastError = e; null }

    /**
     * People-match lookup. Email/phone accounts are indexed under a one-way hash.
     * Every plus-form of [contact] is probed (a number typed with or without "+"
     * must match the account saved the other way), merged by uid.
     */
    suspend fun lookupContact(contact: String): List<Entry> {
        val found = LinkedHashMap<String, Entry>()
        contactForms(contact).forEach { form ->
            try {
                val docs = db.collection("contact_index").document(contactKey(form))
                    .collection("accounts").get().await().documents
                docs.forEach { d ->
                    val u = d.id
                    // A uid found under several forms keeps the card from the first form that
                    // returned it.
                    if (found[u] == null) {
                        found[u] = Entry(u, d.getString("username") ?: "",
                            d.getString("authEmail") ?: "", d.getString("name") ?: "",
                            d.getString("photo"))
                    }
                }
            } catch (e: Exception) { lastError = e }
        }
        return found.values.toList()
    }

    /** Pull private login/contact fields onto a public profile (cross-device use). */
    suspend fun withPrivate(u: RegisteredUser): RegisteredUser {
        if (u.uid.isBlank()) return u
        // Any read failure or missing result returns u unchanged.
        val d = runCatching {
            db.collection("users_private").document(u.uid).get().await()
        }.getOrNull() ?: return u
        // A blank or missing remote value keeps the current local value.
        fun pick(k: String, cur: String) = d.getString(k).orEmpty().ifBlank { cur }
        return u.copy(
            authEmail = pick("authEmail", u.authEmail),
            mobileOrEmail = pick("mobileOrEmail", u.mobileOrEmail),
            dobDay = pick("dobDay", u.dobDay),
            dobMonth = pick("dobMonth", u.dobMonth),
            dobYear = pick("dobYear", u.dobYear)
        )
    }

    /**
     * Prevent the freshly-fetched public profile from blanking locally-kept private
     * fields: each private field of [fresh] that is blank is filled from [old]
     * when both belong to the same account.
     */
    fun keepPrivate(fresh: RegisteredUser, old: RegisteredUser?): RegisteredUser {
        // Fields are only carried over within the same uid, so one account's private data never
        // fills another's.
        if (old == null || old.uid != fresh.uid) return fresh
        return fresh.copy(
            authEmail = fresh.authEmail.ifBlank { old.authEmail },
            mobileOrEmail = fresh.mobileOrEmail.ifBlank { old.mobileOrEmail },
            dobDay = fresh.dobDay.ifBlank { old.dobDay },
            dobMonth = fresh.dobMonth.ifBlank { old.dobMonth },
            dobYear = fresh.dobYear.ifBlank { old.dobYear },
        )
    }

    /** Remove a deleted account's index docs (best-effort). */
    suspend fun remove(u: RegisteredUser) {
        // Keys come from u's current username and contact, so docs indexed under earlier values
        // are not removed here.
        runCatching { db.collection("usernames").document(usernameKey(u.username)).delete().await() }
        // Remove the card from every plus-form it was indexed under.
        contactForms(u.mobileOrEmail).forEach { form ->
            runCatching {
                db.collection("contact_index").document(contactKey(form))
                    .collection("accounts").document(u.uid).delete().await()
            }
        }
        runCatching { db.collection("users_private").document(u.uid).delete().await() }
    }
}
