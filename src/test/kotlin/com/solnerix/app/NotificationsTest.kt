/*
 * Hands RemoteMessage bundles to a SolneRixMessagingService that Robolectric builds, then reads
 * what the shadow NotificationManager holds: titles, texts and the saved content intent. The
 * @Before step grants POST_NOTIFICATIONS to every test. The other tests go through the running
 * app: a token saved on the user document, the push self-test, activity written to Firestore while
 * the app is in the background, and a category switched off on the settings page that filters
 * later pushes.
 */
package com.solnerix.app

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.SolneRixMessagingService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Pushes and alerts: FCM can't be had, so a push is handed to the messaging service the manifest
// declares, as FCM would; what the user sees is the notification posted and where its tap leads.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NotificationsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Built and created on first use in each test; create() runs onCreate before any message is
     * delivered.
     */
    private val service by lazy { Robolectric.buildService(SolneRixMessagingService::class.java).create().get() }
    /**
     * A getter, so each read sees every notification posted up to that moment.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun allowNotifications() = shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Each pair becomes a string extra in the bundle, which RemoteMessage exposes as its data.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))

    private fun texts() = posted.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    /** The app goes to the background (ProcessLifecycleOwner reports it after its short delay). */
    private fun background() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun aSupportReplyPostsANotificationThatOpensSupport() {
        signIn()
        push("type" to "support_reply", "ticketId" to "t1", "title" to "Support replied", "message" to "We fixed it", "route" to "support")
        // single() fails the test unless exactly one notification was posted.
        val shown = posted.single()
        assertEquals("Support replied", shown.extras.getString(Notification.EXTRA_TITLE))
        // The tap opens the app with the notification's intent.
        launchApp(shadowOf(shown.contentIntent).savedIntent).use {
            rule.waitForRoute("support")
        }
    }

    @Test
    fun aNewTokenIsSavedOnTheUser() {
        val user = signIn()
        // The uid inside the token makes the expected value unique to this user.
        service.onNewToken("token-${user.uid}")
        val doc = FirebaseFirestore.getInstance().collection("users").document(user.uid)
        rule.waitUntil(5_000) { runBlocking { doc.get().await() }.getString("fcmToken") == "token-${user.uid}" }
    }

    @Test
    fun thePushSelfTestReportsThePushThatArrives() {
        val user = signIn()
        launchApp("open_route" to "settings_page/notifications").use {
            rule.waitFor("Test now")
            rule.click("Test now")
            // Tapping "Test now" must write a push_test document for this user into notifications;
            // the test waits for that document before it hands over the push.
            val tests = FirebaseFirestore.getInstance().collection("notifications")
                .whereEqualTo("targetUsername", user.username).whereEqualTo("type", "push_test")
            rule.waitUntil(5_000) { runBlocking { tests.get().await() }.documents.isNotEmpty() }
            // The server sends the push; FCM hands it to the service.
            push("type" to "push_test", "message" to "Test notification")
            // The confirmation only has to contain "It arrived" somewhere in a shown text.
            rule.waitFor("It arrived", substring = true)
        }
    }

    @Test
    fun anotherAccountsActivityPostsANotificationWhileTheAppRuns() {
        val user = signIn()
        launchApp().use { scenario ->
            rule.waitForRoute("main")
            // The session is up once this phone's device record is written.
            rule.waitUntil(10_000) { runBlocking { app.accountSettings.devices() }.isNotEmpty() }
            // Moving the activity to CREATED stops it, and background() then lets the process
            // lifecycle report the app as backgrounded.
            scenario.moveToState(Lifecycle.State.CREATED)
            background()
            // A follow from omar, stored for this user while the app runs in the background, must
            // show up as a posted notification whose text contains "started following you".
            runBlocking { NotificationStore().send(user.username, "follow", "omar", "started following you", actorName = "Omar") }
            rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); texts().any { "started following you" in it } }
        }
    }

    @Test
    fun aCategorySwitchedOffOnTheSettingsPageStopsItsPushes() {
        signIn()
        launchApp("open_route" to "settings_page/notifications").use {
            rule.waitFor("Likes")
            rule.click("Likes")
            rule.waitForIdle()
        }
        background()
        push("type" to "reel_like", "fromUsername" to "ali", "fromName" to "Ali", "message" to "liked your reel")
        push("type" to "follow", "fromUsername" to "ali", "fromName" to "Ali", "message" to "started following you")
        assertEquals(listOf("started following you"), texts().filter { "reel" in it || "following" in it })
    }
}
