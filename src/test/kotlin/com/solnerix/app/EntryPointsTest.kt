/*
 * Launches MainActivity from the launcher intent with extras, or sends broadcasts to
 * NotificationActionReceiver, and checks where navigation lands and what the session,
 * RemoteConfig, conversations and posted notifications report. Most tests sign in first, then poll
 * with the compose rule's waitUntil and call idle() inside the condition so that Firestore
 * listeners and broadcasts are delivered. Conversation data is written and read through the
 * conversationStore that the Hilt entry point hands out.
 */
package com.solnerix.app

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.session.RemoteConfig
import com.solnerix.app.navigation.ChatContactHolder
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.InnerNavigator
import com.solnerix.app.util.NotificationActionEntryPoint
import com.solnerix.app.util.NotificationActionReceiver
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The ways into the app besides the launcher: notification taps and routes on MainActivity's intent,
// the Application's start-up, the session's live sync, the notification receiver and the
// FileProvider that a chat exported from the chat settings goes through.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EntryPointsTest {
    /**
     * An empty rule: each test launches the activity itself through launchApp, and the rule only
     * finds nodes and waits.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val db = FirebaseFirestore.getInstance()
    /**
     * Lazy, so the Hilt entry point is looked up only when a test first uses the store.
     */
    private val conversations by lazy { EntryPointAccessors.fromApplication(app, NotificationActionEntryPoint::class.java).conversationStore() }

    /**
     * The route of the outer NavController, or null while no controller is set.
     */
    private fun route() = AppNavigator.controller?.currentDestination?.route
    /** Listeners and broadcasts are told on the main thread. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The package's launch intent, asserted non-null, used as the base that each test adds its
     * extras to.
     */
    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /**
     * One activity receives four intents: the first at launch, the rest through
     * callActivityOnNewIntent. "profile" opens user_profile and stores the username in
     * SelectedUserHolder; "chat" opens chat_conversation and stores both username and name in
     * ChatContactHolder; "other" opens notifications; open_route "tab:feed" lands on main with the
     * inner controller on feed.
     */
    @Test
    fun notificationTapsAndRoutesOnTheIntentOpenTheirScreens() {
        signIn()
        launchApp(launcher().putExtra("notif_open", "profile").putExtra("notif_username", "bilal")).use { scenario ->
            rule.waitForRoute("user_profile")
            assertEquals("bilal", SelectedUserHolder.selectedUsername)
            // A later tap reaches the running activity.
            fun tap(intent: Intent) = scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
            tap(launcher().putExtra("notif_open", "chat").putExtra("notif_username", "sara").putExtra("notif_name", "Sara"))
            rule.waitForRoute("chat_conversation")
            assertEquals("sara" to "Sara", ChatContactHolder.username to ChatContactHolder.name)
            tap(launcher().putExtra("notif_open", "other"))
            rule.waitForRoute("notifications")
            tap(launcher().putExtra("open_route", "tab:feed"))
            // tab:feed is checked on two controllers: the outer one must be on main and
            // InnerNavigator's on feed.
            rule.waitUntil(10_000) { route() == "main" && InnerNavigator.controller?.currentDestination?.route == "feed" }
        }
    }

    @Test
    fun startUpMakesTheChannelsAndWatchesTheRemoteSwitches() {
        // app_config/global is written during the test and deleted in the finally block, so the
        // switch does not reach later tests.
        val global = db.collection("app_config").document("global")
        launchApp().use {
            rule.waitFor("Log in")
            val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
            // The list of channel ids is the assertion message, so a failure shows which ids did
            // exist.
            assertTrue(channels.toString(), channels.containsAll(listOf("solnerix_messages", "solnerix_activity")))
            try {
                global.set(mapOf("features" to mapOf("upload" to false)))
                // idle() inside the condition lets the config listener deliver the new document
                // before isOff is read.
                rule.waitUntil(5_000) { idle(); RemoteConfig.isOff("upload") }
            } finally {
                global.delete()
            }
        }
    }

    @Test
    fun anEditOfTheAccountElsewhereReachesTheSession() {
        val user = signIn()
        launchApp().use {
            rule.waitForRoute("main")
            db.collection("users").document(user.uid).update("firstName", "Maryam")
            // A Firestore update made outside the app must reach the session's currentUser through
            // the live sync.
            rule.waitUntil(10_000) { idle(); app.userSession.currentUser.value?.firstName == "Maryam" }
        }
    }

    /**
     * First a message from bilal arrives, then a REPLY broadcast carries a RemoteInput result
     * under the key reply_text, and the reply must appear in the conversation. Then a new message
     * and a MARK_READ broadcast must leave the one conversation with unreadCount 0 and no
     * notification posted.
     */
    @Test
    fun aReplyFromTheNotificationIsSentAndMarkReadClearsTheChat() {
        val me = signIn()
        // A message from bilal to this user, so there is a thread to reply in.
        runBlocking { conversations.sendMessage("bilal", me.username, "Salam") }
        val reply = Intent(app, NotificationActionReceiver::class.java).setAction("com.solnerix.app.action.REPLY").putExtra("notif_username", "bilal")
        // addResultsToIntent puts the bundle into the intent's clip data, the same way the system
        // does when the user types into the notification.
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("reply_text").build()), reply, Bundle().apply { putCharSequence("reply_text", "Wa alaikum salam") })
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        app.sendBroadcast(reply)
        rule.waitUntil(10_000) { idle(); runBlocking { conversations.fetchMessages(me.username, "bilal") }.any { it.text == "Wa alaikum salam" } }
        // The receiver's last step re-posts the thread with the reply in it: the test waits for it, so none of its work outlives the test.
        rule.waitUntil(10_000) { idle(); posted.allNotifications.any { NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it)?.messages?.any { m -> m.text == "Wa alaikum salam" } == true } }

        runBlocking { conversations.sendMessage("bilal", me.username, "How are you?") }
        app.sendBroadcast(Intent(app, NotificationActionReceiver::class.java).setAction("com.solnerix.app.action.MARK_READ").putExtra("notif_username", "bilal"))
        // single() also fails the test unless there is exactly one conversation summary.
        rule.waitUntil(10_000) { idle(); runBlocking { conversations.getConversationsSummaryForUser(me.username) }.single().unreadCount == 0 && posted.allNotifications.isEmpty() }
    }

    /**
     * Two accounts are signed in in turn, and the message goes from Idris to the second. Exporting
     * the chat with Idris must start a chooser whose wrapped intent holds, as EXTRA_STREAM, a
     * content uri on the app's fileprovider authority. The file read through the content resolver
     * must contain the line "Idris Noor: Jumu'ah at 1 pm".
     */
    @Test
    fun aChatPickedInTheExportSheetIsSharedAsAContentFile() {
        val idris = signIn("Idris")
        val me = signIn()
        runBlocking { conversations.sendMessage(idris.username, me.username, "Jumu'ah at 1 pm") }
        launchApp("open_route" to "settings_page/chats").use {
            rule.click("Export chats")
            rule.waitFor("Idris Noor")
            rule.click("Idris Noor")
            // peek leaves the intent in the queue, so nextStartedActivity can take it after the
            // scenario has closed.
            rule.waitUntil(10_000) { idle(); shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        }
        // The untyped getParcelableExtra is deprecated from API 33 in favour of the overload that
        // takes a class.
        @Suppress("DEPRECATION")
        val uri = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content" to "com.solnerix.app.fileprovider", uri.scheme to uri.authority)
        assertTrue(app.contentResolver.openInputStream(uri)!!.reader().readText().contains("Idris Noor: Jumu'ah at 1 pm"))
    }
}
