package com.solnerix.app.data.session

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Help & Support through SupportStore on the in-process Firestore: no ticket without an account and
// no follow-up without its ticket (the ticket, inbox and thread are in SupportScreensTest).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupportStoreTest {
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() = scope.cancel()

    // Listeners are told on the main thread.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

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
