package com.solnerix.app

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavType
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.InnerNavigator
import com.solnerix.stubs.StandInServers
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The app as its users start it: the launcher intent opens the login screen, an account is registered
// through the register screen, the main tabs show, and then every route the nav host declares is opened.
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen; as `normal` (not xlarge) every dialog holding a text field lays out without end here.
@Config(qualifiers = "w411dp-h891dp-xlarge")
class AppStartTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createEmptyComposeRule(Dispatchers.Main)

    private fun click(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    private fun type(label: String, value: String) {
        rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
    }

    private fun waitFor(text: String) = try {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        throw AssertionError("no \"$text\" on:\n" + Screens.text(rule), e)
    }

    @Test
    fun registerThenOpenEveryRoute() {
        StandInServers.start()
        PhoneHost.setUp()
        val context = ApplicationProvider.getApplicationContext<Context>()
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            click("Create new account")
            type("First name", "Amal"); type("Last name", "Noor"); click("Continue")
            type("Day", "1"); type("Month", "1"); type("Year", "2000"); click("Continue")
            click("Female"); click("Continue")
            type("Mobile number or email", "amal${System.nanoTime()}@example.com"); click("Continue")
            type("Password", "secret12"); click("Continue")
            waitFor("Skip for now"); click("Skip for now")
            waitFor("Get started"); click("Get started")
            assertEquals("main", AppNavigator.controller!!.currentDestination?.route)

            // From here each screen gets its first frames only: the clock doesn't run on its own, so a
            // screen's endless animation doesn't keep the walk waiting.
            rule.mainClock.autoAdvance = false
            val failures = mutableListOf<String>()
            listOf("home", "feed", "chat", "ai_assistant", "profile").forEach { tab ->
                failures += check(tab, { InnerNavigator.openTab(tab) }) { InnerNavigator.controller?.currentDestination?.route }
            }
            val outer = AppNavigator.controller!!
            outer.graph.map { it.route!! }.filter { it !in notWalked }.forEach { pattern ->
                val args = outer.graph.findNode(pattern)!!.arguments
                val route = Regex("\\{(\\w+)\\}").replace(pattern) { m ->
                    if (args[m.groupValues[1]]?.type == NavType.BoolType) "false" else "1"
                }
                val expected = if (pattern in closeWithoutData) "main" else pattern
                failures += check(expected, { outer.navigate(route) }) { outer.currentDestination?.route }
                rule.runOnUiThread { outer.popBackStack("main", inclusive = false) }
            }
            assertEquals(emptyList<String>(), failures)
        }
    }

    // The game links that name fewer arguments than the route declares open the battle lobby.
    @Test
    fun quranBattleLinksWithoutArgumentsOpenTheLobby() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            rule.waitForIdle()
            rule.mainClock.autoAdvance = false
            val failures = listOf("quran_battle?game=quiz", "quran_battle").flatMap { link ->
                check("quran_battle?game={game}&cat={cat}", { AppNavigator.controller!!.navigate(link) }) {
                    AppNavigator.controller!!.currentDestination?.route
                }.map { "$link -> $it" }
            }
            assertEquals(emptyList<String>(), failures)
        }
    }

    // Login, register and main are walked above. The live rooms make LiveKit's room at once, and that
    // needs WebRTC's native library, which a device has and this JVM host can't load (the live jobs'
    // server side is tested in GoLiveServerTest).
    private val notWalked = setOf("login", "register", "main", "go_live", "live_watch/{id}")

    // The story viewer and editor are opened with a story or a picked photo; without one they close.
    private val closeWithoutData = setOf("story_view", "story_editor")

    /** The route is the current destination and its screen shows some text. */
    private fun check(route: String, open: () -> Unit, current: () -> String?): List<String> = try {
        rule.runOnUiThread(open)
        // Effects run on the main thread (as on a phone), so each frame is followed by an idle main looper.
        repeat(5) { rule.mainClock.advanceTimeByFrame(); rule.waitForIdle() }
        when {
            current() != route -> listOf("$route: left for ${current()}")
            Screens.text(rule).isBlank() -> listOf("$route: shows nothing")
            else -> emptyList()
        }
    } catch (e: Throwable) {
        listOf("$route: $e")
    }
}
