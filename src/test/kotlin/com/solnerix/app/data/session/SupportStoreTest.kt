package com.solnerix.app.data.session

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Help & Support through SupportStore on the in-process Firestore: the ticket batch, the inbox
// query of one user, the live thread and a follow-up that needs its ticket.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupportStoreTest {
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() = scope.cancel()

    private fun signUp() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("u${System.nanoTime()}@example.com", "secret1")
    }

    // Listeners are told on the main thread.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun ticketThreadAndInbox() {
        signUp()
        runBlocking { SupportStore.create("@other", "Other", "bug", "Someone else's", "Hello", "1.0") }
        signUp()
        val id = runBlocking { SupportStore.create("@amal", "Amal", "bug", "  App crashes ", "It crashes on start", "1.0") }!!
        val inbox = mutableListOf<List<SupportStore.Ticket>>()
        val thread = mutableListOf<List<SupportStore.Message>>()
        scope.launch { SupportStore.mine().collect { inbox += it } }
        scope.launch { SupportStore.messages(id).collect { thread += it } }
        idle()
        assertEquals(listOf("App crashes"), inbox.last().map { it.subject })
        assertEquals(listOf("It crashes on start"), thread.last().map { it.text })

        // The team answers; the user's follow-up re-opens the ticket and lands in the thread.
        FirebaseFirestore.getInstance().collection("support_tickets").document(id)
            .update(mapOf("status" to "answered", "unreadUser" to true))
        idle()
        assertTrue(inbox.last().single().unread)
        SupportStore.markRead(id)
        assertTrue(runBlocking { SupportStore.send(id, "Still crashing") })
        idle()
        val ticket = inbox.last().single()
        assertEquals("open" to "Still crashing", ticket.status to ticket.lastText)
        assertFalse(ticket.unread)
        assertEquals(setOf("It crashes on start", "Still crashing"), thread.last().map { it.text }.toSet())
    }

    @Test
    fun noTicketWithoutAccountAndNoFollowUpWithoutTicket() {
        FirebaseAuth.getInstance().signOut()
        assertNull(runBlocking { SupportStore.create("@amal", "Amal", "bug", "Subject", "Text", "1.0") })

        assertFalse(runBlocking { SupportStore.send("missing", "Hello?") })
        val thread = mutableListOf<List<SupportStore.Message>>()
        scope.launch { SupportStore.messages("missing").collect { thread += it } }
        idle()
        assertEquals(listOf(emptyList<SupportStore.Message>()), thread)
    }
}
