/*
 * Each test registers a user through FirebaseUserRepository, starts a live with LiveApi and then
 * works on it through LiveStore. Comments are read back through a listener flow collected into a
 * list, so the newest snapshot is always the last entry, while hearts are read from the live's
 * Firestore document. The push test hands a live_started RemoteMessage to the messaging service,
 * takes the one notification it posted and launches MainActivity with that notification's saved
 * intent to check the route left pending in AppNavigator.
 */
package com.solnerix.app.presentation.live

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.solnerix.app.MainActivity
import com.solnerix.app.SolneRixApp
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.live.LiveApi
import com.solnerix.app.data.live.LiveComment
import com.solnerix.app.data.live.LiveStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.SolneRixMessagingService
import com.solnerix.app.util.AppNavigator
import com.solnerix.stubs.StandInServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The live doc's comments and hearts as the live pages write them (the camera and LiveKit's room
// need a device), and a live-started push whose notification opens the live.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoLiveServerTest {
    /**
     * Runs the main looper's pending tasks three times over; the comment assertions read the
     * collected list only after these passes.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * The cast fails the test if registration does not succeed, and the nanoTime suffix gives
     * every registration its own email.
     */
    private suspend fun register(first: String) = (FirebaseUserRepository(NotificationStore())
        .register(first, "Aziz", "1", "Jan", "1999", "female", "$first${System.nanoTime()}@example.com", "secret12", null) as FirebaseAuthResult.Success).user

    @Test
    fun aHostsCommentsComeAndGo() = runBlocking {
        StandInServers.start()
        val host = register("Hana")
        val id = LiveApi.start("Evening adhkar").live.id
        val comments = mutableListOf<List<LiveComment>>()
        // Unconfined starts collecting at once inside runBlocking, appending each comment list the
        // listener emits.
        val chat = launch(Dispatchers.Unconfined) { LiveStore.listenComments(id).collect { comments += it } }

        // Surrounding spaces are sent so the stored text can be checked trimmed.
        assertTrue(LiveStore.sendComment(id, host.username, "Hana Aziz", null, "  Salam everyone  "))
        idle()
        // single() also checks that exactly one comment exists after the send.
        val said = comments.last().single()
        assertEquals("Salam everyone" to host.username, said.text to said.username)
        LiveStore.deleteComment(id, said.id)
        idle()
        assertTrue(comments.last().isEmpty())
        // runBlocking waits for its children, so without cancelling the endless collector the test
        // would never finish.
        chat.cancel()
    }

    @Test
    fun aViewersHeartsAreCappedAtFifty() = runBlocking {
        StandInServers.start()
        register("Hana")
        val id = LiveApi.start("Tafsir circle").live.id
        // Asking for 80 hearts leaves the document's likes at 50.
        LiveStore.addHearts(id, 80)
        assertEquals(50L, FirebaseFirestore.getInstance().collection("lives").document(id).get().await().getLong("likes"))
    }

    /**
     * This test alone runs under the app's own Application class instead of the plain one.
     */
    @Test
    @Config(application = SolneRixApp::class)
    fun aLiveStartedPushOpensTheLive() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granting the permission lets the service post its notification.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The bundle carries the message type, the live's id as targetId, and the sender's
        // username, name and text.
        Robolectric.buildService(SolneRixMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "live_started"); putString("targetId", "live42")
            putString("fromUsername", "hana"); putString("fromName", "Hana"); putString("message", "is live now")
        }))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The notification's title is the sender's fromName.
        assertEquals("Hana", shown.extras.getString(Notification.EXTRA_TITLE))
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(shown.contentIntent).savedIntent).create()
        // Opening the notification leaves the route to the live, built from targetId, pending in
        // the navigator.
        assertEquals("live_watch/live42", AppNavigator.pendingRoute.value)
    }
}
