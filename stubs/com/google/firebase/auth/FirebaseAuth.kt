// Stand-in for Firebase Authentication (a sign-in service that can't be had here): accounts kept
// in this process by email and password, one signed-in user at a time.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    internal class Account(val uid: String, val email: String, var password: String)

    private val accounts = HashMap<String, Account>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /**
     * In this stub a bad email, a short password and a taken email all fail with plain
     * FirebaseAuthException, where Firebase uses FirebaseAuthInvalidCredentialsException,
     * FirebaseAuthWeakPasswordException and FirebaseAuthUserCollisionException; the task also
     * comes back already complete, while Firebase completes it later.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = attempt {
        val key = email.trim().lowercase()
        if (!key.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            throw FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        }
        checkPassword(password)
        synchronized(accounts) {
            if (key in accounts) {
                throw FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
            }
            Account(newUid(), key, password).also { accounts[key] = it }
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = attempt {
        val account = synchronized(accounts) { accounts[email.trim().lowercase()] }
            ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")
        checkCredential(account, password)
        account
    }

    fun signOut() = changeUser(null)

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        main.post { listener.onAuthStateChanged(this) }
    }

    internal fun checkCredential(account: Account, password: String) {
        // A wrong password fails here with plain FirebaseAuthException, where Firebase uses
        // FirebaseAuthInvalidCredentialsException.
        if (account.password != password) {
            throw FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        }
    }

    internal fun checkPassword(password: String) {
        if (password.length < 6) {
            throw FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
        }
    }

    internal fun deleteAccount(account: Account) {
        synchronized(accounts) { accounts.remove(account.email) }
        if (currentUser?.account === account) changeUser(null)
    }

    private fun attempt(signIn: () -> Account): Task<AuthResult> = try {
        val user = FirebaseUser(this, signIn(), System.currentTimeMillis())
        changeUser(user)
        Tasks.forResult(AuthResult(user))
    } catch (e: FirebaseAuthException) {
        Tasks.forException(e)
    }

    private fun changeUser(user: FirebaseUser?) {
        val changed = currentUser?.uid != user?.uid
        currentUser = user
        if (changed) listeners.forEach { l -> main.post { l.onAuthStateChanged(this) } }
    }

    private fun newUid(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return (1..28).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    companion object {
        private val random = SecureRandom()
        private val single by lazy { FirebaseAuth() }

        @JvmStatic fun getInstance(): FirebaseAuth = single
    }
}
