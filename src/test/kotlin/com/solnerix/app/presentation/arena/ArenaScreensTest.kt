/*
 * Drives the installed app end to end: one lesson is marked complete, the package's launcher
 * activity is started, and the test then steers the app's own navigation controller between arena
 * routes and checks the rendered text. The compose rule is empty because the activity comes from
 * ActivityScenario, not from the rule.
 */
package com.solnerix.app.presentation.arena

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.util.AppNavigator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The arena pages as the app opens them, with the view model from the app's Hilt component.
@RunWith(RobolectricTestRunner::class)
class ArenaScreensTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Only usable after launch: AppNavigator.controller is read with !!, so calling this before
     * the app's navigation exists throws. Waiting for idle lets the new destination compose before
     * it is queried.
     */
    private fun open(route: String) {
        rule.runOnUiThread { AppNavigator.controller!!.navigate(route) }
        rule.waitForIdle()
    }

    @Test
    fun aGameHeartedFromItsSectionIsOnTheWishlistAndTheProfileShowsProgress() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Written before launch so the arena already sees one finished lesson; the XP text checked
        // on the profile at the end depends on it.
        LearnProgressStore(context).completeLesson("letter_0")
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            rule.waitForIdle()
            open("arena_section/iq")
            rule.onNodeWithText("Archery Academy").performScrollTo().performClick()
            rule.waitForIdle()
            rule.onNodeWithContentDescription("Wishlist").performClick()
            open("arena_list/wishlist")
            rule.onNodeWithText("Archery Academy").assertExists()
            open("arena_profile")
            rule.onNodeWithText("Level 1 • 20 XP", substring = true).assertExists()
        }
    }
}
