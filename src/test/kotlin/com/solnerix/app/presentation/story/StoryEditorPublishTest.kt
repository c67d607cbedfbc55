/*
 * Edits a photo story on screen, shares it, then retries the share and reads the saved story back
 * from Firestore. The editor is opened on a PNG written to the cache before the screen is
 * composed. The share runs past the screen's closing, and its progress is read from StoryUpload,
 * which the test polls with until. The network first has no internet capability, so the first
 * share fails; the capability is added before StoryUpload.retry().
 */
package com.solnerix.app.presentation.story

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.story.StoryEdit
import com.solnerix.app.data.story.StoryPublisher
import com.solnerix.app.data.story.StoryUpload
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.SoundPlayer
import com.solnerix.app.util.VpsMediaUploader
import com.solnerix.stubs.StandInServers
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

// The story editor: a text layer and a caption, then Share; the photo goes to the media server and
// the story with its layers to the stories collection; a failed share leaves a retry that
// finishes the same story.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoryEditorPublishTest {
    /**
     * Robolectric's application context, used for the package manager, the photo file and every
     * store.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    init {
        // The compose rule's host activity is not in the app's manifest.
        val activity = ComponentName(context, ComponentActivity::class.java)
        // The host activity is added together with a MAIN/LAUNCHER intent filter.
        shadowOf(context.packageManager).addActivityIfNotPresent(activity)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
        )
    }

    /**
     * The compose rule is registered directly here, not through a RuleChain.
     */
    @get:Rule
    val compose = createComposeRule()

    /**
     * Polls for up to 20 seconds. Each pass idles the main looper so posted work runs, then sleeps
     * 20 ms so background threads can move on. On timeout it returns quietly, and the assertion
     * that follows reports the failure.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun sharesAnEditedPhotoStoryAndRetriesAFailedUpload() {
        // Started first, before any account is registered or anything uploaded.
        StandInServers.start()
        val users = FirebaseUserRepository(NotificationStore())
        // A nanoTime email keeps each run's account new; the cast throws if registration returns
        // anything other than Success.
        val me = runBlocking {
            (users.register("Amal", "Noor", "1", "Jan", "2000", "female", "amal${System.nanoTime()}@example.com", "secret12", null) as FirebaseAuthResult.Success).user
        }
        val session = UserSession(context).apply { setUser(me) }
        val notes = NotificationStore()
        val uploader = VpsMediaUploader()
        val chats = ConversationStore(users, notes)
        val account = AccountSettingsRepository(context, session, chats, AiStore(context), users,
            MessageNotifier(context, chats, SoundPlayer(), notes, NotificationPrefs(context)))
        // The view model publishes through StoryPublisher, which shares the same uploader and
        // session as the StoryStore.
        val vm = StoryEditorViewModel(StoryPublisher(context, StoryStore(context, uploader, notes, session), uploader, session, account), session, users)
        val photo = File(context.cacheDir, "story.png")
        // A 60×90 bitmap saved as PNG serves as the story photo.
        photo.outputStream().use { Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        var closed = false
        // The editor is opened on the photo before setContent, so the screen starts with it.
        openStoryEditor(Uri.fromFile(photo), true)
        compose.setContent { StoryEditorScreen(onClose = { closed = true }, vm = vm) }
        // The Text tool adds a second text field; index 1 is that layer's input, while the first
        // field is the caption.
        compose.onNodeWithContentDescription("Text").performClick()
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Jumu'ah Mubarak")
        compose.onNodeWithText("Done").performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Friday")

        // The network has no internet yet: sharing fails at once and a retry is offered.
        compose.onNodeWithContentDescription("Share").performClick()
        // The editor closes as soon as Share is tapped, while the upload goes on in StoryUpload.
        assertTrue(closed)
        until { StoryUpload.phase != StoryUpload.Phase.Uploading }
        // The failure must leave a message to show next to the retry.
        assertEquals(StoryUpload.Phase.Failed, StoryUpload.phase)
        assertNotNull(StoryUpload.message)

        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network gains the INTERNET capability, so the retry below can go through.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        // The retry finishes the same story; only one document is expected afterwards.
        StoryUpload.retry()
        until { StoryUpload.phase != StoryUpload.Phase.Uploading }
        assertEquals(StoryUpload.Phase.Done, StoryUpload.phase)

        val stories = runBlocking {
            // Stories are stored under the owner's lower-case username.
            FirebaseFirestore.getInstance().collection("stories").whereEqualTo("ownerUsername", me.username.lowercase()).get().await().documents
        }
        assertEquals(1, stories.size)
        val story = stories.single()
        // The photo is stored as an "image" media type, with the caption as title and the text
        // layer in the serialized edit.
        assertEquals("image", story.getString("mediaType"))
        assertEquals("Friday", story.getString("title"))
        assertEquals(listOf("Jumu'ah Mubarak"), StoryEdit.parse(story.getString("edit"))!!.layers.map { it.text })
        // The photo's URL is kept in videoUrl and must start with the media server URL from the
        // solnerix.media.url system property.
        assertTrue(story.getString("videoUrl")!!.startsWith(System.getProperty("solnerix.media.url")!!))
    }
}
