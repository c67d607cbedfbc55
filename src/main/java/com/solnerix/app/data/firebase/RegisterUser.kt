package com.solnerix.app.data.firebase

import com.solnerix.app.data.session.RegisteredUser

import kotlinx.coroutines.tasks.await

/** Writes the new user's profile document with the account index's
 *  public-write set options. */
internal suspend fun registerUser(
    planRepository: FirebaseUserRepository,
    uid: String,
    newUser: RegisteredUser,
): Void? =
    planRepository.usersCollection.document(uid)
        .set(newUser, AccountIndex.publicWrite)
        .await()
