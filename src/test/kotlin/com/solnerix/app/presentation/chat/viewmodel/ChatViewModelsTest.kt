/*
 * Drives the chat view models directly, without screens, against shared stores and Firestore. Each
 * test builds accounts with session or chat, sends with say, and uses until to poll the other
 * side's state for the result. Group tests go through newGroup, which writes a users document for
 * Bilal before friends load. The media test also starts StandInServers, because the uploaded URL
 * is checked against its base.
 */
package com.solnerix.app.presentation.chat.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.GroupChatStore
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.presentation.chat.screen.SendImagesAction
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.SoundPlayer
import com.solnerix.app.util.VpsMediaUploader
import com.solnerix.stubs.StandInServers
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The chat view models through the stores and the in-process Firestore: the chats list, a direct
// message, a picture and a document sent through the media stand-in, a new group's thread, the
// admin's send-permission and removal, the "stranger called you" chip and presence
// (a reply from a message notification runs in EntryPointsTest).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatViewModelsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Stores are shared by every view model in a test, so two accounts built here talk through the
     * same conversations and groups.
     */
    private val notes = NotificationStore()
    private val users = FirebaseUserRepository(notes)
    private val chats = ConversationStore(users, notes)
    private val groupStore = GroupChatStore()

    private fun session(name: String) = UserSession(context).apply {
        // Each account follows, and is followed by, amal and bilal minus itself. So amal and bilal
        // are mutual follows, and any other name follows both.
        setUser(RegisteredUser(uid = "u_$name", username = name, firstName = name.replaceFirstChar { it.uppercase() },
            followingUsernames = listOf("amal", "bilal") - name, followerUsernames = listOf("amal", "bilal") - name))
    }

    private fun chat(name: String): IndividualChatViewModel {
        val s = session(name)
        val settings = AccountSettingsRepository(context, s, chats, AiStore(context), users,
            MessageNotifier(context, chats, SoundPlayer(), notes, NotificationPrefs(context)))
        return IndividualChatViewModel(context, chats, groupStore, s, users, SoundPlayer(), VpsMediaUploader(), settings)
    }

    private fun until(what: String, done: () -> Boolean) {
        // Runs up to 300 rounds of draining the main looper, checking and sleeping 10 ms; fail
        // names the condition that never held.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("never: $what")
    }

    private fun IndividualChatViewModel.say(text: String) { onInputChange(text); sendMessage() }
    /**
     * Only confirmed messages count: one whose id still starts with pending_ is skipped.
     */
    private fun IndividualChatViewModel.has(text: String) = uiState.value.messages.any { it.text == text && !it.id.startsWith("pending_") }

    /** Amal makes a group with Bilal (a mutual follow with a users doc) and gets its id. */
    private fun newGroup(groups: GroupsViewModel): String {
        FirebaseFirestore.getInstance().collection("users").document("u_bilal").set(mapOf("username" to "bilal", "firstName" to "Bilal"))
        groups.loadFriends()
        until("friends load") { groups.friends?.isNotEmpty() == true }
        var id: String? = null
        // All loaded friends are added. The id arrives through the callback, so it is polled
        // rather than returned.
        groups.create("Study circle", "", null, groups.friends!!, onlyAdminsSend = false) { id = it }
        until("group made") { id != null }
        return id!!
    }

    // Own names here: the in-process database is shared by this class's tests.
    @Test
    fun theChatsListShowsUnreadChatsAndArchivesThem() {
        val s = session("hana")
        // start() is called by hand because no screen is attached to this list.
        val list = ChatViewModel(chats, s, users, StoryStore(context, VpsMediaUploader(), notes, s), groupStore).apply { start() }
        // Dawud messages hana once, which is the unread count of 1 waited for.
        chat("dawud").apply { openConversation("hana", "Hana", null) }.say("salam")
        until("the chat is listed unread") { list.uiState.value.conversations.any { it.otherUsername == "dawud" && it.unreadCount == 1 } }
        // The unread filter leaves only dawud's chat. Selecting it then archives it, and the
        // archive count rises to 1.
        list.selectFilter("unread")
        assertEquals(listOf("dawud"), list.uiState.value.conversations.map { it.otherUsername })

        list.toggleSelect("dawud")
        list.archiveSelected()
        until("it moves to the archive") { list.uiState.value.archivedCount == 1 && list.uiState.value.conversations.isEmpty() }
    }

    @Test
    fun aDirectMessageReachesTheContact() {
        val amal = chat("amal").apply { openConversation("bilal", "Bilal", null) }
        val bilal = chat("bilal").apply { openConversation("amal", "Amal", null) }
        amal.say("salam")
        // The composer clears right after sending, before the store confirms the message.
        assertEquals("", amal.uiState.value.inputText)
        until("bilal sees it") { bilal.has("salam") }
        // On bilal's side the same message is not his own.
        assertFalse(bilal.uiState.value.messages.single { it.text == "salam" }.isSentByMe)
        until("amal's bubble is confirmed") { amal.has("salam") }
    }

    @Test
    fun aPickedPictureAndDocumentReachTheContact() {
        // Started before any upload, since the checks below read StandInServers.base.
        StandInServers.start()
        // A real 40 by 30 PNG in the cache, so the upload has image bytes to send.
        val photo = File(context.cacheDir, "garden.png").apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val doc = File(context.cacheDir, "Timetable.pdf").apply { writeText("%PDF-1.4 timetable") }
        val musa = chat("musa").apply { openConversation("zainab", "Zainab", null) }
        val zainab = chat("zainab").apply { openConversation("musa", "Musa", null) }
        // The picks as file Uris: this JVM can't close a content provider's file descriptor (no
        // java.io opens for Robolectric), so a content Uri's upload fails here. The screen holds the
        // picks and its image dialog's Send hands them on; the document picker calls sendDocument.
        SendImagesAction(musa, mutableStateOf(listOf(Uri.fromFile(photo))))("Our garden")
        musa.sendDocument(Uri.fromFile(doc))
        val uploaded = "${StandInServers.base}/media/files/"
        // Finds the first message of a type whose media URL lies under StandInServers' files path.
        // So only uploaded copies count, not the local file Uri.
        fun got(type: MessageType) = zainab.uiState.value.messages.firstOrNull { it.type == type && it.mediaUrl.orEmpty().startsWith(uploaded) }
        until("zainab sees both") { got(MessageType.IMAGE) != null && got(MessageType.DOCUMENT) != null }
        assertEquals("Our garden", got(MessageType.IMAGE)!!.imageCaption)
        assertEquals("Timetable.pdf", got(MessageType.DOCUMENT)!!.fileName)
        // Reading the URL back shows the document's bytes arrived intact, not just a message with
        // a link.
        assertEquals("%PDF-1.4 timetable", URL(got(MessageType.DOCUMENT)!!.mediaUrl).readText())
    }

    @Test
    fun aNewGroupsThreadReachesItsMembers() {
        val id = newGroup(GroupsViewModel(context, groupStore, session("amal"), users, VpsMediaUploader()))
        // Both accounts open the group by id and are polled until each is a member.
        val amal = chat("amal").apply { openGroup(id) }
        val bilal = chat("bilal").apply { openGroup(id) }
        until("both are members") { amal.uiState.value.isMember && bilal.uiState.value.isMember }
        // For a member, the group's name is the contact name.
        assertEquals("Study circle", bilal.uiState.value.contactName)
        amal.say("after maghrib")
        until("bilal sees it") { bilal.has("after maghrib") }
    }

    @Test
    fun theAdminLimitsSendingAndRemovesAMember() {
        val admin = GroupsViewModel(context, groupStore, session("amal"), users, VpsMediaUploader())
        val id = newGroup(admin)
        // watch makes admin.group load, which the next wait needs.
        admin.watch(id)
        val bilal = chat("bilal").apply { openGroup(id) }
        until("group loads") { admin.group != null && bilal.uiState.value.isMember }

        admin.setPermissions(onlyAdminsSend = true)
        until("bilal may not send") { !bilal.uiState.value.canSend }
        // Sending while blocked leaves a toast instead of a message.
        bilal.say("hello?")
        assertEquals("Only admins can send messages in this group", bilal.uiState.value.toast)

        admin.remove("bilal")
        // Removal shows on bilal's side as the group missing and membership gone.
        until("bilal is out") { bilal.uiState.value.groupMissing && !bilal.uiState.value.isMember }
    }

    @Test
    fun aStrangersCallShowsTheCallBackChip() {
        // A call_log entry as the server writes it for an incoming call from someone not followed.
        FirebaseFirestore.getInstance().collection("call_log").document("u_amal").collection("items").document("call7")
            .set(mapOf("direction" to "in", "result" to "no_answer", "kind" to "audio", "at" to 5L, "peerUsername" to "yusuf", "stranger" to true))
        val amal = chat("amal").apply { openConversation("yusuf", "Yusuf", null) }
        // The chip is polled until it marks the call missed; dismissing it sets callSuggest back
        // to null.
        until("the chip shows") { amal.uiState.value.callSuggest?.missed == true }
        amal.dismissCallSuggest()
        assertEquals(null, amal.uiState.value.callSuggest)
    }

    @Test
    fun beingActiveShowsAsOnlineToTheOtherAccount() {
        // Safa gets a users document before amal opens her chat, which starts with her offline.
        FirebaseFirestore.getInstance().collection("users").document("u_safa").set(mapOf("username" to "safa", "firstName" to "Safa"))
        val amal = chat("amal").apply { openConversation("safa", "Safa", null) }
        assertFalse(amal.uiState.value.isOnline)
        // A heartbeat from safa's own session is what flips amal's view of her to online.
        HeartbeatViewModel(session("safa"), users).pingActive()
        until("safa shows online") { amal.uiState.value.isOnline }
    }
}
