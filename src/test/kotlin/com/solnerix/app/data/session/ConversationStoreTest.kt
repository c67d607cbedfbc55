/*
 * Sends two messages to one recipient through ConversationStore while collecting its unread-count
 * flow, then marks the conversation read and expects the counts to clear. The collector is
 * launched on Dispatchers.Unconfined before any send, so it sees each emission. The main looper is
 * idled after every write so that listener callbacks delivered there reach the collector before
 * the assertions.
 */
package com.solnerix.app.data.session

import android.os.Looper
import com.solnerix.app.data.firebase.FirebaseUserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** ConversationStore through the in-process Firestore replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConversationStoreTest {
    @Test
    fun unreadCountsFollowMessagesAndReads() = runBlocking {
        val chats = ConversationStore(FirebaseUserRepository(NotificationStore()), NotificationStore())
        val seen = mutableListOf<Map<String, UnreadInfo>>()
        val job = launch(Dispatchers.Unconfined) { chats.listenToUnreadCounts("bilal").collect { seen += it } }
        assertTrue(chats.sendMessage("Amina", "bilal", "salam", senderName = "Amina", senderPhoto = ""))
        // Both names differ in case from the first message, yet both messages count under the key
        // amina with lastSender amina. So the sender and recipient are matched in lower case.
        assertTrue(chats.sendMessage("amina", "Bilal", "how are you?", senderName = "Amina", senderPhoto = ""))
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

        val info = seen.last().getValue("amina")
        assertEquals(2, info.unread)
        assertEquals("amina", info.lastSender)

        chats.markConversationRead("bilal", "amina", null)
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(emptyMap<String, UnreadInfo>(), seen.last())
        job.cancel()
    }
}
