/*
 * Two status-page tests built on a StoryStore shared by ChatViewModel and
 * StoryViewerHelperViewModel. In the first, a status is added for a followed account and its row
 * is tapped. The content is then switched to the viewer, whose onViewStory marks the story viewed,
 * and the list view model drops the unseen flag. The second checks that, with no statuses, the
 * my-status card reports the tap through onAddStoryClick.
 */
package com.solnerix.app.presentation.chat.screen

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.GroupChatStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel
import com.solnerix.app.util.StoryViewHolder
import com.solnerix.app.util.VpsMediaUploader
import com.solnerix.app.withComposeHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The status page lists a followed account's new status; opening it hands the stories to the
// viewer, which records the view.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatusScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    private fun until(what: String, done: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("never: $what")
    }

    @Test
    fun aFollowedStatusOpensInTheViewerAndCountsAsSeen() {
        val notes = NotificationStore()
        val users = FirebaseUserRepository(notes)
        // Amal follows bilal, the account whose status is added below.
        val session = UserSession(context).apply {
            setUser(RegisteredUser(uid = "u_amal", username = "amal", firstName = "Amal", followingUsernames = listOf("bilal")))
        }
        val stories = StoryStore(context, VpsMediaUploader(), notes, session)
        // Written with firstName Bilal, the text the row is tapped by below.
        FirebaseFirestore.getInstance().collection("users").document("u_bilal").set(mapOf("username" to "bilal", "firstName" to "Bilal"))
        // addEditedStory suspends, so runBlocking waits until the story is stored before any view
        // model is built.
        runBlocking { stories.addEditedStory("bilal", "file:///sdcard/s.jpg", "image", null, "Jumu'ah", emptyList()) }
        val chats = ChatViewModel(ConversationStore(users, notes), session, users, stories, GroupChatStore())
        val viewer = StoryViewerHelperViewModel(stories, session, users, ConversationStore(users, notes))

        // Switching this state swaps the page for the viewer inside the same composition.
        val viewing = mutableStateOf(false)
        compose.setContent {
            // The viewer branch reads StoryViewHolder when it composes, so viewing must flip only
            // after the tap has filled the holder.
            if (!viewing.value) StatusScreen(viewModel = chats, statusViewModel = viewer)
            else StoryViewerScreen(StoryViewHolder.ownerName, StoryViewHolder.stories, StoryViewHolder.startIndex,
                onViewStory = { viewer.markViewed(it) }, onBack = {}, hiltViewModel = viewer)
        }
        until("bilal's status is listed") { chats.uiState.value.storyRows.any { it.hasUnseen } }
        // The tap fills StoryViewHolder with the owner, stories and start index; the test does the
        // navigation itself by flipping viewing.
        compose.onNodeWithText("Bilal").performClick()
        assertEquals("Bilal", StoryViewHolder.ownerName)

        viewing.value = true
        compose.waitForIdle()
        // The viewer marks the story viewed through onViewStory, after which the list has no
        // unseen rows. single() also demands exactly one row holding one story.
        until("the status counts as seen") { chats.uiState.value.storyRows.none { it.hasUnseen } }
        assertTrue("amal" in chats.uiState.value.storyRows.single().stories.single().viewedByUsernames)
    }

    @Test
    fun withNoStatusTheMyStatusCardStartsAnUpdate() {
        val notes = NotificationStore()
        val users = FirebaseUserRepository(notes)
        val session = UserSession(context).apply { setUser(RegisteredUser(uid = "u_sara", username = "sara", firstName = "Sara")) }
        val stories = StoryStore(context, VpsMediaUploader(), notes, session)
        val chats = ChatViewModel(ConversationStore(users, notes), session, users, stories, GroupChatStore())
        val viewer = StoryViewerHelperViewModel(stories, session, users, ConversationStore(users, notes))
        // A plain var is enough, because the callback runs during the click itself.
        var adding = false
        compose.setContent { StatusScreen(onAddStoryClick = { adding = true }, viewModel = chats, statusViewModel = viewer) }
        compose.onNodeWithText("Tap to add a status update").performClick()
        assertTrue(adding)
    }
}
