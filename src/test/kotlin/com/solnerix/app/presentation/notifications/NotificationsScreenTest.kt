/*
 * Each test seeds notifications or reels through the stores, signs a RegisteredUser into
 * UserSession and only then builds NotificationsViewModel and composes NotificationsScreen,
 * waiting with waitUntil for the inbox to fill. The view model is built from the same
 * NotificationStore and session that the repository and reel store use, so what a test sends is
 * what the inbox reads, and actions on a row are checked back in the repository or reel store.
 * Separate tests cover following back, hiding a category, deleting rows and accepting a
 * collaboration invite.
 */
package com.solnerix.app.presentation.notifications

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.domain.model.ReelUploadOptions
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.presentation.notifications.screen.NotificationsScreen
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsViewModel
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel
import com.solnerix.app.util.NotificationPrefs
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

/** The inbox lists what was sent to me, follows back, opens the sender, answers a collab invite (the reel joins my profile) and turns a category off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationsScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    /**
     * One notification store shared by the repository, the reel stores and the view model, so the
     * test's sends and the screen's reads meet.
     */
    private val store = NotificationStore()
    private val repo = FirebaseUserRepository(store)
    private val session = UserSession(context)
    /**
     * The uid, username and first name are all this inbox's owner needs.
     */
    private val me = RegisteredUser(uid = "n-me", username = "nmina", firstName = "Mina")

    /**
     * Every view model gets its own ReelStore over the shared notification store and session.
     */
    private fun viewModel() = NotificationsViewModel(
        store, session, repo, ReelStore(context, VpsMediaUploader(), store, session), NotificationPrefs(context),
    )

    @Test
    fun followBackAndOpenTheSender() {
        runBlocking {
            repo.updateUser(me)
            repo.updateUser(RegisteredUser(uid = "n-ali", username = "nali", firstName = "Ali"))
            // Sent to nmina from nali with actorName Ali, the row reads "Ali started following
            // you".
            store.send("nmina", "follow", "nali", "started following you", actorName = "Ali")
        }
        session.setUser(me)
        // The view model is built after the session has a user.
        val vm = viewModel()
        compose.setContent { NotificationsScreen(rememberNavController(), vm) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Ali started following you").fetchSemanticsNodes().isNotEmpty() }
        // Seen items are marked read in the store and stay highlighted this session.
        assertEquals(1, vm.uiState.value.newIds.size)

        compose.onNodeWithText("Ali started following you").performClick()
        // Tapping the row hands the sender's username to SelectedUserHolder for their profile.
        assertEquals("nali", SelectedUserHolder.selectedUsername)

        compose.onNodeWithText("Follow back").performClick()
        // Each poll re-reads nali's account until following back has written nmina as its only
        // follower.
        compose.waitUntil(5_000) { runBlocking { repo.getAccountByUsername("nali") }?.followerUsernames == listOf("nmina") }
        assertTrue(vm.uiState.value.myFollowing.contains("nali"))
    }

    @Test
    fun turningACategoryOffHidesItsRowsAndDeleteRemovesThem() {
        runBlocking {
            // Two rows for nnoor: a like on reel r1 and a follow.
            store.send("nnoor", "reel_like", "nsara", "liked your reel", targetPostId = "r1", actorName = "Sara")
            store.send("nnoor", "follow", "nomar", "started following you", actorName = "Omar")
        }
        session.setUser(RegisteredUser(uid = "n-noor", username = "nnoor"))
        val vm = viewModel()
        compose.setContent { NotificationsScreen(rememberNavController(), vm) }
        compose.waitUntil(5_000) { vm.uiState.value.items.size == 2 }
        // The like row is gone right after the call, leaving only the follow row.
        vm.turnOff(NotificationCategory.LIKES)
        assertEquals(listOf("follow"), vm.uiState.value.items.map { it.type })
        // Deleting every listed id empties the inbox.
        vm.delete(vm.uiState.value.items.map { it.id })
        assertTrue(vm.uiState.value.items.isEmpty())
    }

    @Test
    fun acceptingACollabInviteShowsTheReelOnMyProfile() {
        val reels = ReelStore(context, VpsMediaUploader(), store, session)
        val id = runBlocking {
            // Creating a reel with @ncara as a collaborator is what puts an Accept row in @ncara's
            // inbox; !! fails the test if no id comes back.
            reels.createReel("@nhana", "Hana", "", "https://x/v.mp4", ReelUploadOptions(collaborators = listOf("@ncara")))!!
        }
        session.setUser(RegisteredUser(uid = "n-cara", username = "@ncara", firstName = "Cara"))
        val vm = viewModel()
        compose.setContent { NotificationsScreen(rememberNavController(), vm) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Accept").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Accept").performClick()
        // Accepting marks the only inbox item's collab status as accepted.
        compose.waitUntil(5_000) { vm.uiState.value.items.single().collabStatus == "accepted" }
        val reel = runBlocking { reels.getReel(id) }!!
        assertEquals(listOf("@ncara"), reel.collaborators)
        // @ncara moves from the reel's invites to its collaborators.
        assertEquals(emptyList<String>(), reel.collabInvites)
        // The reel now shows on my own profile's reels.
        val profile = ProfileViewModel(context, session, repo, VpsMediaUploader(), reels, StoryStore(context, VpsMediaUploader(), store, session))
        // Up to 100 tries, idling the main looper and sleeping 20 ms each time the reels list is
        // still empty.
        repeat(100) { if (profile.rawReelsFor("reels").isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(listOf(id), profile.rawReelsFor("reels").map { it.id })
    }
}
