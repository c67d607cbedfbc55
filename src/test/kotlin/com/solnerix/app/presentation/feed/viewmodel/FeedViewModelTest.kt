/*
 * Each test seeds reels through the shared ReelStore, signs in the viewer "me" on the shared
 * session, and only then builds and starts a view model over that same store and session. The user
 * is set before feed() is called, and start() is called before any action. Results that reach the
 * view model's state or the store later are polled with waitFor. waitFor runs the main looper
 * between checks, so it is also what lets pending main-thread work finish. Checks that follow an
 * action directly, without waitFor, expect that action to change the UI state at once.
 */
package com.solnerix.app.presentation.feed.viewmodel

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.ActivityLogStore
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.ReelDownloader
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.ReelUploadManager
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.ReelUploadOptions
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.SoundPlayer
import com.solnerix.app.util.VpsMediaUploader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The reels feed through the in-process Firestore: published reels reach the pager, a like is
// stored, and "not interested" / "hide creator" take reels out of the feed.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One session is shared by the ReelStore below and every view model feed() builds, so both see
     * the same signed-in viewer.
     */
    private val session = UserSession(context)
    private val notifications = NotificationStore()
    private val users = FirebaseUserRepository(notifications)
    private val conversations = ConversationStore(users, notifications)
    private val uploader = VpsMediaUploader()
    /**
     * The view model reads this store, so reels created here show up in its feed, and likes can be
     * read back from it.
     */
    private val reels = ReelStore(context, uploader, notifications, session)

    /**
     * Builds a new dependency graph on each call, apart from the store, session, user and
     * conversation fields. The construction order follows the constructor arguments: the notifier
     * needs the conversations, the settings need the notifier, and the upload manager needs the
     * settings.
     */
    private fun feed(): FeedViewModel {
        val stories = StoryStore(context, uploader, notifications, session)
        val notifier = MessageNotifier(context, conversations, SoundPlayer(), notifications, NotificationPrefs(context))
        val settings = AccountSettingsRepository(context, session, conversations, AiStore(context), users, notifier)
        val manager = ReelUploadManager(context, uploader, reels, stories, session, settings)
        return FeedViewModel(reels, session, users, stories, conversations, InterestProfileStore(context), manager, ReelDownloader(context), ActivityLogStore(context))
    }

    /**
     * Polls for at most 100 rounds. Each round where the check fails idles the main looper and
     * sleeps 20 ms, about 2 s in all. Once the check holds, the remaining rounds do nothing. The
     * final assert fails the test if the condition never came true.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) { if (!check()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertTrue(check())
    }

    @Test
    fun feedShowsReelsAndDropsThoseTheViewerDoesNotWant() {
        // createReel returns a nullable id, and the !! ends the test if it is null. Index i gives
        // reel i its own URL (v0, v1, v2) and caption. Two of the three reels belong to "omar", so
        // hiding that creator later removes two at once.
        val ids = runBlocking {
            listOf("ali", "omar", "omar").mapIndexed { i, owner ->
                reels.createReel(owner, owner, "", "https://media.test/v$i.mp4", ReelUploadOptions(caption = "reel $i"))!!
            }
        }
        session.setUser(RegisteredUser(username = "me", firstName = "Me"))
        val vm = feed()
        vm.start()
        waitFor { vm.uiState.value.reels.size == 3 }

        val first = vm.uiState.value.reels.first { it.id == ids[0] }
        vm.toggleLike(first)
        // getReel suspends, so the check runs it in runBlocking on each poll until the stored reel
        // lists "me" as a liker.
        waitFor { runBlocking { reels.getReel(ids[0])!!.likedByUsernames.contains("me") } }

        vm.notInterested(ids[0])
        // Checked right after the call: ali's reel ids[0] leaves the feed, so 3 reels become 2.
        assertEquals(2, vm.uiState.value.reels.size)
        assertEquals("Got it. You'll see fewer reels like this.", vm.uiState.value.toast)
        // The name is padded and capitalised, and the test still expects it to match owner "omar".
        // Both remaining reels, ids[1] and ids[2], must go, leaving no ids.
        vm.hideCreator(" Omar ")
        assertEquals(emptyList<String>(), vm.uiState.value.reels.map { it.id })
    }
}
