// Stand-in for Firebase Authentication's signed-in user (a sign-in service that can't be had
// here): one account of the in-process FirebaseAuth.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    internal val account: FirebaseAuth.Account,
    signedInAt: Long,
) {
    val uid: String get() = account.uid
    val email: String? get() = account.email
    val metadata: FirebaseUserMetadata = FirebaseUserMetadata(signedInAt)

    fun delete(): Task<Void> {
        auth.deleteAccount(account)
        return Tasks.forResult(null)
    }

    fun reauthenticate(credential: AuthCredential): Task<Void> = attempt {
        if (!credential.email.trim().equals(account.email, ignoreCase = true)) {
            throw FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.")
        }
        auth.checkCredential(account, credential.password)
    }

    /**
     * No recent sign-in is needed here, unlike Firebase, which can fail with
     * FirebaseAuthRecentLoginRequiredException.
     */
    fun updatePassword(password: String): Task<Void> = attempt {
        auth.checkPassword(password)
        account.password = password
    }

    /** A token naming this user and when it was made; nothing here checks it. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        // forceRefresh is ignored, and the token is this Base64 text, where Firebase returns a
        // signed JWT.
        val text = "$uid:${System.currentTimeMillis()}:${UUID.randomUUID()}"
        return Tasks.forResult(GetTokenResult(Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)))
    }

    private fun attempt(block: () -> Unit): Task<Void> = try {
        block()
        Tasks.forResult(null)
    } catch (e: FirebaseAuthException) {
        Tasks.forException(e)
    }
}

class FirebaseUserMetadata internal constructor(val lastSignInTimestamp: Long)

class GetTokenResult internal constructor(val token: String?)

class AuthResult internal constructor(val user: FirebaseUser?)
