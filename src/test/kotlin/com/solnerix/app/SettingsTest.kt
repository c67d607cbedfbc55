/*
 * Signs in, opens the app on a settings route, drives the pages by their visible text and checks
 * the results: the outer NavController's page argument, saved preferences, singletons and files in
 * the cache. openSettings takes the route to start on; page() reads the page argument of the
 * current back stack entry. The dark-mode test sets the shared theme value back in a finally
 * block.
 */
package com.solnerix.app

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solnerix.app.data.session.Wellbeing
import com.solnerix.app.presentation.settings.screen.PolicyTexts
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.AppTheme
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// My profile's follow lists, the settings hub and its pages in the running app.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun click(text: String) = rule.click(text)
    /**
     * The page argument of the current back stack entry, or null on routes that have none.
     */
    private fun page() = AppNavigator.controller?.currentBackStackEntry?.arguments?.getString("page")
    /**
     * A presence check that does not assert: true if any node has this text.
     */
    private fun shows(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Signs in, then launches with open_route so the app starts on the given route; the caller
     * closes the scenario through use.
     */
    private fun openSettings(route: String = "settings") = signIn().let { launchApp("open_route" to route) }

    @Test
    fun theHubSearchFindsARow() {
        openSettings().use {
            rule.waitFor("Search settings")
            // The search field is found as the node that accepts text input and shows the
            // placeholder text.
            rule.onNode(hasSetTextAction() and hasText("Search settings")).performTextInput("cache")
            rule.waitForIdle()
            // Typing "cache" must hide unrelated rows such as Privacy but leave Storage.
            assertFalse(shows("Privacy"))
            click("Storage")
            rule.waitUntil(10_000) { page() == "storage" }
        }
    }

    @Test
    fun eachRowOfTheHubOpensItsPage() {
        // Each pair maps a hub row's label to the page argument it must open.
        val rows = listOf(
            "Account" to "account", "Privacy" to "privacy", "Switch or add account" to "accounts",
            "Devices" to "devices", "Your activity" to "activity", "Blocked accounts" to "blocked",
            "Request verification" to "verification", "Notifications" to "notifications", "Chats" to "chats",
            "Language" to "language", "Storage" to "storage", "Donate" to "donate", "Community guidelines" to "guidelines",
            "Terms of use" to "terms", "Privacy policy" to "privacy_policy", "Transparency" to "transparency",
            "Personalisation" to "personalisation", "Time management" to "wellbeing",
        )
        openSettings().use {
            rule.waitFor("Search settings")
            // Collects one line for each row that opens the wrong page or shows the "not
            // available" text. After each row it pops back to the hub so the next row can be
            // clicked, so the final assertion lists every failing row together.
            val wrong = rows.mapNotNull { (row, expected) ->
                click(row)
                rule.waitForIdle()
                val opened = page()
                val blank = Screens.text(rule).contains("This page isn't available.")
                // popBackStack is run on the UI thread.
                rule.runOnUiThread { AppNavigator.controller!!.popBackStack() }
                rule.waitForIdle()
                if (opened != expected || blank) "$row: $opened" else null
            }
            assertEquals(emptyList<String>(), wrong)
        }
    }

    @Test
    fun storageShowsTheCacheAndClearsIt() {
        // Writes 2,000,000 zero bytes into the cache under shared/, which the storage page must
        // then show as 2.0 MB.
        val temp = File(app.cacheDir, "shared/old.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2_000_000)) }
        openSettings("settings_page/storage").use {
            rule.waitFor("2.0 MB")
            click("Clear cache")
            rule.waitFor("Cache cleared ✓")
            assertFalse(temp.exists())
            // After clearing, the file must be gone and the total must read 0 B.
            assertTrue(shows("0 B"))
        }
    }

    @Test
    fun donatingSaysItWillOpenSoon() {
        openSettings("settings_page/donate").use {
            rule.waitFor("Donate ₹101 with UPI")
            click("Donate ₹101 with UPI")
            rule.waitFor("Donations will open soon, in shaa Allah")
            // generateSequence drains every started activity; none may be a chooser, so no share
            // sheet was opened.
            assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })
        }
    }

    @Test
    fun thePoliciesShowTheirText() {
        openSettings().use {
            rule.waitFor("Search settings")
            click("Community guidelines")
            // Only the first line of each trimmed policy text is awaited, as a substring of what
            // is shown.
            rule.waitFor(PolicyTexts.GUIDELINES.trim().lines().first(), substring = true)
            rule.runOnUiThread { AppNavigator.controller!!.popBackStack() }
            click("Terms of use")
            rule.waitFor(PolicyTexts.TERMS.trim().lines().first(), substring = true)
        }
    }

    @Test
    fun theDarkModeSwitchDarkensTheApp() {
        openSettings().use {
            rule.waitFor("Dark mode")
            // The finally block sets isDarkMode back to false, so a failed assertion still leaves
            // the theme light.
            try {
                click("Dark mode")
                assertTrue(AppTheme.isDarkMode.value)
            } finally {
                AppTheme.isDarkMode.value = false
            }
        }
    }

    @Test
    fun theBreakAndLimitSwitchesAreKept() {
        openSettings("settings_page/wellbeing").use {
            rule.waitFor("Remind me to take a break")
            click("Remind me to take a break")
            click("Daily time limit")
            rule.waitForIdle()
        }
        // Checked after the scenario has closed: both switches must be saved in solnerix_wellbeing
        // and also read true on Wellbeing.
        val prefs = app.getSharedPreferences("solnerix_wellbeing", Context.MODE_PRIVATE)
        assertEquals(true to true, prefs.getBoolean("break_on", false) to prefs.getBoolean("limit_on", false))
        assertTrue(Wellbeing.breakOn && Wellbeing.limitOn)
    }

    @Test
    fun thePrayerPauseSwitchTurnsOffWhenTapped() {
        openSettings("settings_page/wellbeing").use {
            rule.waitFor("Pause at prayer times")
            click("Pause at prayer times")
            // The switch is the toggleable child of the row with this text; after one tap it must
            // be off, so it starts on.
            rule.onNode(isToggleable() and hasParent(hasText("Pause at prayer times"))).assertIsOff()
        }
    }

    @Test
    fun changingThePasswordSaysSo() {
        openSettings("settings_page/password").use {
            rule.waitFor("Current password")
            // Fills each field found by its label; the new password is typed twice, identically.
            listOf("Current password" to "secret12", "New password" to "secret34", "New password again" to "secret34").forEach { (label, text) ->
                rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)
            }
            click("Change password")
            rule.waitFor("Password changed")
        }
    }

    @Test
    fun myFollowersAndFollowingListsShowTheirAccounts() {
        // Three accounts are signed in, with Amal last.
        val omar = signIn("Omar")
        val sara = signIn("Sara")
        val me = signIn("Amal")
        runBlocking {
            // After these two follows, Omar must be listed only under Followers and Sara only
            // under Following.
            app.userRepository.followUser(omar.uid, omar.username, me.username)
            app.userRepository.followUser(me.uid, me.username, sara.username)
        }
        launchApp().use {
            rule.waitForRoute("main")
            rule.onNodeWithContentDescription("Profile").performClick()
            rule.waitFor("Followers")
            click("Followers")
            rule.waitFor("Omar Noor")
            assertFalse(shows("Sara Noor"))
            rule.onNodeWithContentDescription("Back").performClick()
            click("Following")
            rule.waitFor("Sara Noor")
            assertFalse(shows("Omar Noor"))
        }
    }
}
