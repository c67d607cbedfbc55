/*
 * Runs three chat screens against view models wired by hand from shared stores. A long-press on a
 * sent message opens a menu whose Select leads to a selection bar with Reply. A group's info page
 * picks and adds a friend. Starring is checked from a second account and again inside a group.
 * Every test signs in through session(), waits for store-backed state with until, and only then
 * touches the screen.
 */
package com.solnerix.app.presentation.chat.screen

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.data.session.GroupChatStore
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.SoundPlayer
import com.solnerix.app.util.VpsMediaUploader
import com.solnerix.app.withComposeHost
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A chat's selection bar replies to the selected message; a group's info page adds a friend; a star is mine alone.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatActionsScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()
    /**
     * One NotificationStore, user repository, group store and conversation store are shared by
     * every view model a test builds, so two accounts in one test see the same conversations.
     */
    private val notes = NotificationStore()
    private val users = FirebaseUserRepository(notes)
    private val groupStore = GroupChatStore()
    private val chats = ConversationStore(users, notes)

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    private fun until(what: String, done: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("never: $what")
    }

    /**
     * The user id is u_ plus the name, and the first name is the name capitalised. Friends go into
     * both following and followers, so every friend is a mutual follow.
     */
    private fun session(name: String, friends: List<String>) = UserSession(context).apply {
        setUser(RegisteredUser(uid = "u_$name", username = name, firstName = name.replaceFirstChar { it.uppercase() },
            followingUsernames = friends, followerUsernames = friends))
    }

    /**
     * Builds the whole dependency chain by hand, the settings repository and notifier included.
     * The given session is passed to each part that takes one.
     */
    private fun chat(s: UserSession) = IndividualChatViewModel(context, chats, groupStore, s, users, SoundPlayer(), VpsMediaUploader(),
        AccountSettingsRepository(context, s, chats, AiStore(context), users,
            MessageNotifier(context, chats, SoundPlayer(), notes, NotificationPrefs(context))))

    /** Sends [text] from the chat on screen and long-presses it once the store has it. */
    private fun sendAndHold(vm: IndividualChatViewModel, text: String) {
        vm.onInputChange(text)
        vm.sendMessage()
        // Messages whose id starts with pending_ are skipped, so the long-press only happens after
        // the store returns the sent message.
        until("$text is sent") { vm.uiState.value.messages.any { it.text == text && !it.id.startsWith("pending_") } }
        compose.onNodeWithText(text).performTouchInput { longClick() }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the long-press menu's lower rows fit on a phone-sized screen
    fun aSelectedMessageIsRepliedTo() {
        val vm = chat(session("yusuf", listOf("zaid")))
        compose.setContent { IndividualChatScreen(otherUserId = "zaid", otherUserName = "Zaid", onBack = {}, viewModel = vm) }
        until("the chat opens") { vm.uiState.value.messagesLoaded }
        sendAndHold(vm, "salam")
        // Select in the long-press menu switches to the selection bar, where Reply quotes the
        // selected message into the composer.
        compose.onNodeWithText("Select").performClick()
        compose.onNodeWithContentDescription("Reply").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("wa alaikum")
        compose.onNodeWithContentDescription("Send").performClick()
        // The reply must carry replyTo with salam's text and be confirmed by the store, not only
        // shown.
        until("the reply quotes salam") {
            vm.uiState.value.messages.any { it.text == "wa alaikum" && it.replyTo?.text == "salam" && !it.id.startsWith("pending_") }
        }
    }

    @Test
    fun aGroupsInfoPageAddsAFriend() {
        // Both friends get a users document before loadFriends; the test then waits for exactly
        // two.
        FirebaseFirestore.getInstance().collection("users").document("u_khalid").set(mapOf("username" to "khalid", "firstName" to "Khalid"))
        FirebaseFirestore.getInstance().collection("users").document("u_sami").set(mapOf("username" to "sami", "firstName" to "Sami"))
        val vm = GroupsViewModel(context, groupStore, session("maryam", listOf("khalid", "sami")), users, VpsMediaUploader())
        vm.loadFriends()
        until("friends load") { vm.friends?.size == 2 }
        var id: String? = null
        // The group starts with khalid only, leaving sami as the one friend the info page can add.
        vm.create("Tafsir circle", "", null, vm.friends!!.filter { it.username == "khalid" }, onlyAdminsSend = false) { id = it }
        until("group made") { id != null }

        compose.setContent { GroupInfoScreen(groupId = id!!, onBack = {}, vm = vm) }
        until("the group loads") { vm.group != null }
        // Add members may sit below the fold, so the scrollable container scrolls to it first.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Add members"))
        compose.onNodeWithText("Add members").performClick()
        compose.onNodeWithText("Sami").performClick()
        // The button's count reflects the one friend picked.
        compose.onNodeWithText("Add (1)").performClick()
        until("sami is a member") { vm.group?.members?.contains("sami") == true }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aStarredMessageIsStarredForMeAlone() {
        val me = session("bilal", listOf("hamza"))
        val dm = chat(me)
        val inGroup = chat(me)
        // State, not a plain var: setting it recomposes the content. That swaps the direct chat
        // for the group's thread, with the same session but a second view model.
        var groupId by mutableStateOf<String?>(null)
        compose.setContent {
            val id = groupId
            if (id == null) IndividualChatScreen(otherUserId = "hamza", otherUserName = "Hamza", onBack = {}, viewModel = dm)
            else IndividualChatScreen(otherUserId = "", otherUserName = "", chatId = id, onBack = {}, viewModel = inGroup)
        }
        until("the chat opens") { dm.uiState.value.messagesLoaded }
        sendAndHold(dm, "marhaba")
        compose.onNodeWithText("Star").performClick()
        until("marhaba is starred for me") { dm.uiState.value.messages.any { it.text == "marhaba" && it.isStarred } }
        // A second account reading the same conversation must not see the star, so the star is
        // kept per account.
        val contact = chat(session("hamza", listOf("bilal")))
        contact.openConversation("bilal", "Bilal", null)
        until("hamza sees marhaba") { contact.uiState.value.messages.any { it.text == "marhaba" } }
        assertFalse(contact.uiState.value.messages.single { it.text == "marhaba" }.isStarred)

        // Hamza gets a users document before the group with him is created.
        FirebaseFirestore.getInstance().collection("users").document("u_hamza").set(mapOf("username" to "hamza", "firstName" to "Hamza"))
        GroupsViewModel(context, groupStore, me, users, VpsMediaUploader())
            .create("Halaqa", "", null, listOf(GroupFriend("hamza", "Hamza", null)), onlyAdminsSend = false) { groupId = it }
        until("the group is made") { groupId != null }
        // Lets the swap to the group screen compose, so it can open the group in inGroup before
        // membership is polled.
        compose.waitForIdle()
        until("the group opens") { inGroup.uiState.value.isMember && inGroup.uiState.value.isGroup }
        sendAndHold(inGroup, "ahlan")
        compose.onNodeWithText("Star").performClick()
        until("ahlan is starred for me") { inGroup.uiState.value.messages.any { it.text == "ahlan" && it.isStarred } }
    }
}
