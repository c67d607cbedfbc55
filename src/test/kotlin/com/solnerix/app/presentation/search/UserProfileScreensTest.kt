/*
 * Drives the search and profile screens against a FirebaseUserRepository seeded with two users,
 * with Mina signed in. The init block runs before each test and writes both accounts before the
 * session is set. The screens load through their view models without blocking, so each test waits
 * with waitUntil for data or text before acting. The follow test also polls the repository itself
 * until Omar's follower list changes.
 */
package com.solnerix.app.presentation.search

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.search.screen.SearchScreen
import com.solnerix.app.presentation.search.screen.UserProfileViewScreen
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.VpsMediaUploader
import com.solnerix.app.withComposeHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Searching finds a person; the empty page shows one both Recent and Popular; their profile follows, opens a chat and lists their followers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserProfileScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /**
     * One NotificationStore is shared by the repository and the stores built on it.
     */
    private val store = NotificationStore()
    private val repo = FirebaseUserRepository(store)
    private val session = UserSession(context)
    /**
     * The signed-in user, whose username is what a follow records.
     */
    private val me = RegisteredUser(uid = "s-mina", username = "smina", firstName = "Mina")

    init {
        // updateUser suspends, so the accounts are written with runBlocking before any screen is
        // composed.
        runBlocking {
            repo.updateUser(me)
            repo.updateUser(RegisteredUser(uid = "s-omar", username = "somar", firstName = "Omar", lastName = "Farouk"))
        }
        session.setUser(me)
    }

    @Test
    fun searchFindsAPersonByName() {
        var opened = ""
        val vm = SearchViewModel(context, repo, session, InterestProfileStore(context))
        compose.setContent { SearchScreen(onUserClick = { opened = it }, viewModel = vm) }
        // Typing waits until the view model reports that it has loaded.
        compose.waitUntil(10_000) { vm.uiState.value.loaded }
        // The search field must be the only node that accepts text, or onNode fails.
        compose.onNode(hasSetTextAction()).performTextInput("farouk")
        // The lower-case query "farouk" finds Omar by his last name; the result shows his first
        // and last name together.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Omar Farouk").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Omar Farouk").onFirst().performClick()
        // onUserClick receives the username, not the uid.
        assertEquals("somar", opened)
    }

    @Test
    fun anAccountBothRecentAndPopularDraws() {
        val vm = SearchViewModel(context, repo, session, InterestProfileStore(context))
        // Opening Omar records him under Recent; since he also shows under Popular, his name is
        // expected on exactly two nodes.
        vm.opened(RegisteredUser(uid = "s-omar", username = "somar", firstName = "Omar", lastName = "Farouk"))
        compose.setContent { SearchScreen(onUserClick = {}, viewModel = vm) }
        compose.waitUntil(10_000) { vm.uiState.value.loaded }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Omar Farouk").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun anotherProfileFollowsMessagesAndListsFollowers() {
        var chatWith = ""
        val vm = UserProfileViewModel(repo, session, ReelStore(context, VpsMediaUploader(), store, session),
            StoryStore(context, VpsMediaUploader(), store, session), ConversationStore(repo, store), NotificationPrefs(context))
        // onOpenChat passes the display name first; the second argument is ignored.
        compose.setContent { UserProfileViewScreen("somar", onBack = {}, onOpenChat = { name, _ -> chatWith = name }, viewModel = vm) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Follow").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Follow").performClick()
        // getAccountByUsername suspends, so it runs in runBlocking inside the poll; the follow
        // must leave "smina" as Omar's only follower.
        compose.waitUntil(5_000) { runBlocking { repo.getAccountByUsername("somar") }?.followerUsernames == listOf("smina") }

        compose.onNodeWithText("Message").performClick()
        // The chat opens with Omar's full display name.
        assertEquals("Omar Farouk", chatWith)

        compose.onNodeWithText("Followers").performClick()
        // The followers list must show the follower's first name.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Mina").fetchSemanticsNodes().isNotEmpty() }
    }
}
