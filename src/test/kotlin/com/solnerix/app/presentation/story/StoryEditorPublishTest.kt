package com.solnerix.app.presentation.story

import android.content.Context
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
import com.solnerix.app.data.story.StoryLayer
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

// The story editor's Share: the photo goes to the media server, the story with its layers and
// mentions to the stories collection; a failed share leaves a retry that finishes the same story.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoryEditorPublishTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun sharesAnEditedPhotoStoryAndRetriesAFailedUpload() {
        StandInServers.start()
        val users = FirebaseUserRepository(NotificationStore())
        val me = runBlocking {
            (users.register("Amal", "Noor", "1", "Jan", "2000", "female", "amal${System.nanoTime()}@example.com", "secret12", null) as FirebaseAuthResult.Success).user
        }
        val session = UserSession(context).apply { setUser(me) }
        val notes = NotificationStore()
        val uploader = VpsMediaUploader()
        val chats = ConversationStore(users, notes)
        val account = AccountSettingsRepository(context, session, chats, AiStore(context), users,
            MessageNotifier(context, chats, SoundPlayer(), notes, NotificationPrefs(context)))
        val vm = StoryEditorViewModel(StoryPublisher(context, StoryStore(context, uploader, notes, session), uploader, session, account), session, users)
        val photo = File(context.cacheDir, "story.png")
        photo.outputStream().use { Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val edit = StoryEdit(layers = listOf(StoryLayer(kind = StoryLayer.TEXT, text = "Jumu'ah Mubarak"), StoryLayer(kind = StoryLayer.MENTION, text = "Bilal ")))

        // The network has no internet yet: sharing fails at once and a retry is offered.
        vm.share(Uri.fromFile(photo), true, edit, "Friday")
        until { StoryUpload.phase != StoryUpload.Phase.Uploading }
        assertEquals(StoryUpload.Phase.Failed, StoryUpload.phase)
        assertNotNull(StoryUpload.message)

        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        StoryUpload.retry()
        until { StoryUpload.phase != StoryUpload.Phase.Uploading }
        assertEquals(StoryUpload.Phase.Done, StoryUpload.phase)

        val stories = runBlocking {
            FirebaseFirestore.getInstance().collection("stories").whereEqualTo("ownerUsername", me.username.lowercase()).get().await().documents
        }
        assertEquals(1, stories.size)
        val story = stories.single()
        assertEquals("image", story.getString("mediaType"))
        assertEquals("Friday", story.getString("title"))
        assertEquals(listOf("bilal"), story.get("mentions"))
        assertEquals(listOf("Jumu'ah Mubarak", "Bilal "), StoryEdit.parse(story.getString("edit"))!!.layers.map { it.text })
        assertTrue(story.getString("videoUrl")!!.startsWith(System.getProperty("solnerix.media.url")!!))
    }
}
