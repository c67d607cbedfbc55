/*
 * Compose tests of my own profile tab and the edit screen, each signing a RegisteredUser into
 * UserSession and building ProfileViewModel with fresh reel and story stores over one shared
 * NotificationStore and session. Reels and statuses are seeded by writing their documents into
 * Firestore directly, and the lazy profile list is scrolled by item key so the row under test is
 * composed before it is queried. Status tests open through myProfileWithStatus and poll with
 * waitFor, which runs the main looper by hand; they check the view model's state, the rendered
 * rows and the stored documents. The edit test saves a bio and reads it back from both the session
 * and the repository.
 */
package com.solnerix.app.presentation.profile

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.profile.screen.EditProfileHelperViewModel
import com.solnerix.app.presentation.profile.screen.EditProfileScreen
import com.solnerix.app.presentation.profile.screen.ProfileScreen
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel
import com.solnerix.app.util.VpsMediaUploader
import com.solnerix.app.withComposeHost
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** My profile tab shows my account and reels, and pins, renames, deletes and keeps pinned my statuses; Edit profile saves name and bio to my account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    private val store = NotificationStore()
    private val repo = FirebaseUserRepository(store)
    private val session = UserSession(context)

    /**
     * Each call builds new reel and story stores over the shared notification store and session.
     */
    private fun viewModel() = ProfileViewModel(
        context, session, repo, VpsMediaUploader(),
        ReelStore(context, VpsMediaUploader(), store, session), StoryStore(context, VpsMediaUploader(), store, session),
    )

    @Test
    fun myProfileShowsMyAccountAndReels() {
        runBlocking {
            // The document's ownerUsername matches the user signed in below, so pr1 is listed as
            // one of my reels.
            FirebaseFirestore.getInstance().collection("reels").document("pr1").set(
                mapOf("ownerUsername" to "pzara", "videoUrl" to "https://x/v.mp4", "caption" to "Morning dhikr", "createdAtMillis" to 1L),
            ).await()
        }
        session.setUser(RegisteredUser(uid = "p-zara", username = "pzara", firstName = "Zara", lastName = "Amin",
            followerUsernames = listOf("a", "b")))
        val vm = viewModel()
        compose.setContent { ProfileScreen(navController = rememberNavController(), viewModel = vm) }
        // First and last name are shown together, and the username with an @.
        compose.onNodeWithText("Zara Amin").assertExists()
        compose.onNodeWithText("@pzara").assertExists()
        compose.waitUntil(5_000) { vm.rawReelsFor("reels").isNotEmpty() }
        assertEquals(listOf("pr1"), vm.rawReelsFor("reels").map { it.id })
        // The grid row of the reels tab shows the reel's caption.
        compose.onNode(hasScrollToKeyAction()).performScrollToKey("row_reels_0")
        compose.onNodeWithText("Morning dhikr").assertExists()
    }

    @Test
    fun myImanDashboardShowsNoEndlessSpinner() {
        session.setUser(RegisteredUser(uid = "p-hana", username = "phana", firstName = "Hana"))
        compose.setContent { ProfileScreen(navController = rememberNavController(), viewModel = viewModel()) }
        // Scrolling to the iman item composes the dashboard before it is checked.
        compose.onNode(hasScrollToKeyAction()).performScrollToKey("iman")
        // A new user with no progress shows level 1.
        compose.onNodeWithText("Level 1 · Seeker").assertExists()
        // No indeterminate progress indicator may remain once the dashboard shows.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertDoesNotExist()
    }

    // Snapshot listeners answer on the main looper, which compose's waitUntil doesn't run here.
    private fun waitFor(done: () -> Boolean) {
        // Up to 300 passes, idling the main looper and sleeping 10 ms between checks, then one
        // last check that fails the test if the condition still isn't met.
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        assertEquals(true, done())
    }

    /** Stores my status [id] with [fields], signs me in as its owner and opens my profile at the status row. */
    private fun myProfileWithStatus(id: String, owner: String, fields: Map<String, Any>): Pair<DocumentReference, ProfileViewModel> {
        val story = FirebaseFirestore.getInstance().collection("stories").document(id)
        // The right-hand map wins on duplicate keys, so fields can never replace ownerUsername or
        // videoUrl.
        runBlocking { story.set(fields + mapOf("ownerUsername" to owner, "videoUrl" to "https://x/s.mp4")).await() }
        // The uid is built from the owner, for example p-psana.
        session.setUser(RegisteredUser(uid = "p-$owner", username = owner, firstName = owner))
        val vm = viewModel()
        compose.setContent { ProfileScreen(navController = rememberNavController(), viewModel = vm) }
        // Scrolling to the stories item composes the status row the tests long-click.
        compose.onNode(hasScrollToKeyAction()).performScrollToKey("stories")
        return story to vm
    }

    @Test
    fun myStatusIsPinnedRenamedAndDeleted() {
        // A creation time of now makes this a fresh status.
        val (story, vm) = myProfileWithStatus("ps1", "psana", mapOf("title" to "Fajr", "createdAtMillis" to System.currentTimeMillis()))
        waitFor { vm.uiState.value.myStories.isNotEmpty() }
        // A long press on the status, found by its title as content description, opens its menu.
        compose.onNodeWithContentDescription("Fajr").performTouchInput { longClick() }
        compose.onNodeWithText("Pin to profile").performClick()
        waitFor { vm.uiState.value.pinnedStories.map { it.id } == listOf("ps1") }
        compose.onNodeWithContentDescription("Fajr").performTouchInput { longClick() }
        compose.onNodeWithText("Edit caption").performClick()
        // The caption field is the only node taking text input.
        compose.onNode(hasSetTextAction()).performTextReplacement("Fajr at sea")
        compose.onNodeWithText("Save").performClick()
        waitFor { vm.uiState.value.pinnedStories.singleOrNull()?.title == "Fajr at sea" }
        // A new reel of mine rebuilds the profile; my statuses stay on it.
        runBlocking {
            FirebaseFirestore.getInstance().collection("reels").document("pr2")
                .set(mapOf("ownerUsername" to "psana", "videoUrl" to "https://x/v.mp4", "createdAtMillis" to 1L)).await()
        }
        // Waiting for the new reel to arrive means the profile has rebuilt before the status menu
        // is checked.
        waitFor { vm.rawReelsFor("reels").isNotEmpty() }
        compose.onNodeWithContentDescription("Fajr at sea").performTouchInput { longClick() }
        // The menu still offers Unpin, so the pin survived the rebuild.
        compose.onNodeWithText("Unpin from profile").assertExists()
        compose.onNodeWithText("Delete").performClick()
        // onNodeWithText needs a single match at each tap, so the first Delete is gone by the time
        // the second is found.
        compose.onNodeWithText("Delete").performClick()
        waitFor { vm.uiState.value.myStories.isEmpty() && vm.uiState.value.pinnedStories.isEmpty() }
        compose.onNodeWithContentDescription("Fajr at sea").assertDoesNotExist()
        // Deleting removes the status document from Firestore itself.
        assertEquals(false, runBlocking { story.get().await().exists() })
    }

    @Test
    fun aStatusPinnedTwoDaysAgoStaysOnMyProfile() {
        // Pinned and created 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms ago.
        val (story, vm) = myProfileWithStatus("ps2", "pamal", mapOf("title" to "Jumuah reminder", "pinned" to true,
            "createdAtMillis" to System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L))
        waitFor { vm.uiState.value.pinnedStories.isNotEmpty() }
        compose.onNodeWithContentDescription("Jumuah reminder").performTouchInput { longClick() }
        compose.onNodeWithText("Unpin from profile").performClick()
        waitFor { vm.uiState.value.pinnedStories.isEmpty() }
        // Unpinning writes pinned = false back to the stored document.
        assertEquals(false, runBlocking { story.get().await().getBoolean("pinned") })
    }

    @Test
    fun editProfileSavesToMyAccount() {
        val me = RegisteredUser(uid = "p-idris", username = "pidris", firstName = "Idris")
        // Storing the account first gives the save an account to update.
        runBlocking { repo.updateUser(me) }
        session.setUser(me)
        var back = false
        compose.setContent {
            EditProfileScreen(onBack = { back = true }, helper = EditProfileHelperViewModel(session), viewModel = viewModel())
        }
        // The bio field is found by its label text.
        compose.onNodeWithText("Bio").performTextReplacement("Student of knowledge")
        compose.onNodeWithText("Save").performClick()
        // Waiting on the session's user before checking the repository.
        compose.waitUntil(5_000) { session.currentUser.value?.bio == "Student of knowledge" }
        assertEquals("Student of knowledge", runBlocking { repo.getAccountByUsername("pidris") }?.bio)
        // onBack ran after the save, closing the edit screen.
        assertEquals(true, back)
    }
}
