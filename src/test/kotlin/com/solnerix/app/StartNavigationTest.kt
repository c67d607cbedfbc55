/*
 * Launches MainActivity, with or without an open_route extra, and checks what the nav host shows
 * around the screens: notices, dialogs, permission requests, the crash report and the chooser for
 * sharing. route() reads the outer NavController's destination. The test that writes
 * app_config/global deletes it again in finally. Two tests launch twice to check that a prompt or
 * a report does not come back on the next start.
 */
package com.solnerix.app

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.util.AppNavigator
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// What the nav host does around the screens as the app starts: kill-switches, pending routes,
// the permission and background prompts, the crash report, moderation and sharing the app.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartNavigationTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun route() = AppNavigator.controller?.currentDestination?.route

    @Test
    fun aSwitchedOffGameIsClosedWithANotice() {
        signIn()
        val global = FirebaseFirestore.getInstance().collection("app_config").document("global")
        // Archery is switched off before launch; a route to it must leave the app on main and show
        // the paused notice.
        global.set(mapOf("games" to mapOf("archery" to false)))
        try {
            launchApp("open_route" to "archery").use {
                rule.waitFor("This game is paused for a short while. Please try again later.")
                rule.onNodeWithText("Temporarily unavailable").assertExists()
                assertEquals("main", route())
            }
        } finally {
            global.delete()
        }
    }

    @Test
    fun aRouteAskedForWhileLoggedOutOpensAfterLogIn() {
        // Launched while logged out: login shows while the route is held, and signing in
        // afterwards must go on to salah.
        launchApp("open_route" to "salah").use {
            rule.waitFor("Log in")
            assertEquals("login", route())
            signIn()
            rule.waitForRoute("salah")
        }
    }

    @Test
    fun theFirstStartAsksForNotifications() {
        launchApp().use { scenario ->
            rule.waitForIdle()
            // The request must hold exactly one permission, POST_NOTIFICATIONS.
            scenario.onActivity {
                assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS), shadowOf(it).lastRequestedPermission.requestedPermissions.toList())
            }
        }
    }

    @Test
    fun theBackgroundPromptShowsOnceAfterFiveSeconds() {
        signIn()
        launchApp().use {
            // The compose clock is moved by hand: at 4 s the prompt must be absent, and waitFor
            // then lets time run past five seconds until it appears. "Not now" dismisses it, and
            // on the next launch it must still be hidden at 6 s.
            rule.mainClock.advanceTimeBy(4_000)
            assertTrue(rule.onAllNodes(androidx.compose.ui.test.hasText("Get alerts when the app is closed")).fetchSemanticsNodes().isEmpty())
            rule.waitFor("Get alerts when the app is closed")
            rule.click("Not now")
        }
        launchApp().use {
            rule.mainClock.advanceTimeBy(6_000)
            assertTrue(rule.onAllNodes(androidx.compose.ui.test.hasText("Get alerts when the app is closed")).fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun aCrashOfTheLastRunIsOfferedForCopying() {
        // The app's own handler writes the report as the process dies.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("reel list broke"))
        // On the next start the crash screen must offer the report, and "Copy report" must put the
        // exception's class and message on the clipboard. The start after that must show no crash
        // screen.
        launchApp().use {
            rule.waitFor("Something went wrong")
            rule.click("Copy report")
            val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
            assertTrue(clip, clip.contains("IllegalStateException: reel list broke"))
        }
        launchApp().use {
            rule.waitFor("Log in")
            assertTrue(rule.onAllNodes(androidx.compose.ui.test.hasText("Something went wrong")).fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun aSuspensionSignsOutToLoginWithAnAppeal() {
        val user = signIn()
        launchApp().use {
            rule.waitForRoute("main")
            FirebaseFirestore.getInstance().collection("moderation").document(user.uid)
                .set(mapOf("banned" to true, "banReason" to "Spam"))
            rule.waitFor("Account suspended")
            rule.onNodeWithText("Appeal").assertExists()
            rule.onNodeWithText("Reason: Spam", substring = true).assertExists()
            assertEquals("login", route())
            assertNull(app.userSession.currentUser.value)
        }
    }

    @Test
    fun sharingTheAppSendsItsApkThroughTheFileProvider() {
        signIn()
        // The installed APK, as a device has it.
        app.applicationInfo.sourceDir = File.createTempFile("base", ".apk").apply { writeText("apk") }.path
        launchApp("open_route" to "action:share").use {
            var chooser: Intent? = null
            rule.waitUntil(10_000) {
                // Drains started activities until a chooser is found; any other activities taken
                // from the queue are dropped.
                chooser = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
                chooser != null
            }
            @Suppress("DEPRECATION")
            val uri = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The APK must be exposed as shared/SolneRix.apk under the fileprovider authority.
            assertEquals("content://com.solnerix.app.fileprovider/shared/SolneRix.apk", uri.toString())
            assertEquals("apk", app.contentResolver.openInputStream(uri)!!.reader().readText())
        }
    }
}
