/*
 * Holds a result with exactly two cases, Success with a RegisteredUser or Failure with a message,
 * so a when over it can be exhaustive.
 */
package com.solnerix.app.data.firebase

import com.solnerix.app.data.session.RegisteredUser

sealed class FirebaseAuthResult {
    data class Success(val user: RegisteredUser) : FirebaseAuthResult()
    data class Failure(val message: String) : FirebaseAuthResult()
}
