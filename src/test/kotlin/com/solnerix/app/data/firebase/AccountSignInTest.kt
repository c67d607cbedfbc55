/*
 * Registers a user through FirebaseUserRepository on the in-process Auth and Firestore, then signs
 * out and logs back in by username and by contact. Every login needs the account and public
 * document that the register helper creates first. The nanoTime-based contact keeps repeated runs
 * from colliding with an existing account.
 */
package com.solnerix.app.data.firebase

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.session.NotificationStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Register and log in through FirebaseUserRepository on the in-process Auth and Firestore:
// the public user doc keeps only the public fields, the contact is found through the index.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountSignInTest {
    private val repo = FirebaseUserRepository(NotificationStore())

    /**
     * The result is cast straight to Success, so a failed registration shows up as a
     * ClassCastException rather than an assertion message.
     */
    private suspend fun register(contact: String) =
        (repo.register("Amal", "Noor", "1", "Jan", "2000", "female", contact, "secret12", null) as FirebaseAuthResult.Success).user

    @Test
    fun registerAndLogIn() = runBlocking {
        val contact = "amal${System.nanoTime()}@example.com"
        val amal = register(contact)
        val publicDoc = FirebaseFirestore.getInstance().collection("users").document(amal.uid).get().await()
        assertEquals(amal.username, publicDoc.getString("username"))
        assertNull(publicDoc.getString("mobileOrEmail"))

        FirebaseAuth.getInstance().signOut()
        val byName = repo.login(amal.username, "secret12") as FirebaseAuthResult.Success
        assertEquals(amal.uid to contact, byName.user.uid to byName.user.mobileOrEmail)
        // Uppercasing the contact checks that login finds the account whatever the letter case.
        val byContact = repo.login(contact.uppercase(), "secret12") as FirebaseAuthResult.Success
        assertEquals(amal.uid, byContact.user.uid)
        // The Failure is compared by value, so the exact "Wrong password." text is part of what
        // login must return.
        assertEquals(FirebaseAuthResult.Failure("Wrong password."), repo.login(amal.username, "secret13"))
    }
}
