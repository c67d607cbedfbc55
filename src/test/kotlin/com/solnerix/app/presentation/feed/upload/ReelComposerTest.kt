/*
 * The composer is built by composerFor over real stores, and the session's follow lists decide
 * which collaborators can be invited. Captions are parsed into options.hashtags, and collaborators
 * are accepted only from mutual follows. startUpload refuses to start while ReelDraft.uri holds no
 * video. The composer loads its collaborator list asynchronously, so the first test waits for
 * collabLoading to clear before toggling anyone.
 */
package com.solnerix.app.presentation.feed.upload

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.ActivityLogStore
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.ReelUploadManager
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.SoundPlayer
import com.solnerix.app.util.VpsMediaUploader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The reel composer's rules: caption hashtags, collaborators only among mutual follows, and no
// upload without a picked video.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReelComposerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One session is shared by the tests and by composer(), so the user set at the start of a test
     * is what the composer reads.
     */
    private val session = UserSession(context)
    private fun composer() = composerFor(context, session)

    @Test
    fun captionTagsAndCollaborators() {
        session.setUser(RegisteredUser(username = "me", followingUsernames = listOf("ali", "sara"), followerUsernames = listOf("ali")))
        val vm = composer()
        // Up to 50 checks, idling the main looper and sleeping 20 ms while the collaborator list
        // is still loading.
        repeat(50) { if (vm.collabLoading) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertFalse(vm.collabLoading)

        // Repeated tags are dropped and first-seen order is kept, so #Quran #dua #Quran gives two
        // tags.
        vm.setCaption("Ramadan #Quran #dua #Quran")
        assertEquals(listOf("#Quran", "#dua"), vm.options.hashtags)
        val field = mutableStateOf(TextFieldValue("Hello", TextRange(5)))
        // With the cursor at 5, after Hello, the action inserts a space, the tag and a trailing
        // space, and reparses the whole text. The result is Hello #deen, so the earlier tags are
        // replaced.
        InsertCaptionAction("#deen", field, vm)()
        assertEquals("Hello #deen ", field.value.text)
        assertEquals(listOf("#deen"), vm.options.hashtags)

        // The user follows this person, but they do not follow back, so the invite is refused and
        // the toast explains why.
        vm.toggleCollab(PersonOption("sara", "Sara", null))
        assertEquals(emptyList<String>(), vm.options.collaborators)
        assertEquals("You can only invite people who follow you back", vm.toast)
        // Searching al returns only the mutual follow, and toggling adds them.
        vm.toggleCollab(vm.collabMatches("al").single())
        assertEquals(listOf("ali"), vm.options.collaborators)
    }

    @Test
    fun noUploadWithoutAVideo() {
        // ReelDraft.uri is shared, so it is cleared here to make sure no other test's pick
        // remains.
        ReelDraft.uri = null
        val vm = composer()
        assertFalse(vm.startUpload())
        assertEquals("Choose a video first", vm.toast)
    }
}

/** A composer over the app's real stores (the in-process Firestore behind them). */
internal fun composerFor(context: Context, session: UserSession): ReelComposerViewModel {
    // Builds the stores in dependency order: each constructor takes objects made on earlier lines,
    // with one NotificationStore, uploader and user repository shared by all of them.
    val notifications = NotificationStore()
    val users = FirebaseUserRepository(notifications)
    val conversations = ConversationStore(users, notifications)
    val uploader = VpsMediaUploader()
    val reels = ReelStore(context, uploader, notifications, session)
    val notifier = MessageNotifier(context, conversations, SoundPlayer(), notifications, NotificationPrefs(context))
    val settings = AccountSettingsRepository(context, session, conversations, AiStore(context), users, notifier)
    // The upload manager gets the same ReelStore and session the composer uses, plus a story store
    // built on the same uploader.
    val manager = ReelUploadManager(context, uploader, reels, StoryStore(context, uploader, notifications, session), session, settings)
    return ReelComposerViewModel(context, session, users, manager, conversations, ActivityLogStore(context))
}
