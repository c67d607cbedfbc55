// Stand-in for Firebase Authentication's email credentials (a sign-in service that can't be had
// here): an email and password to check again against the in-process FirebaseAuth.
package com.google.firebase.auth

open class AuthCredential internal constructor(internal val email: String, internal val password: String)

object EmailAuthProvider {
    @JvmStatic fun getCredential(email: String, password: String): AuthCredential = AuthCredential(email, password)
}
