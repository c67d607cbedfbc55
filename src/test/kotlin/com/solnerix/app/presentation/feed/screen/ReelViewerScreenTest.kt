/*
 * MainActivity is launched by the Android Compose rule, and its content is replaced with the
 * single-reel viewer, so the screen gets its view models from the activity. The viewer reads its
 * reels and starting position from the shared SelectedReelsHolder, which the test fills before
 * composing. With startIndex 1 the second caption and the owner handle must show and the first
 * caption must not. Pressing Back calls onBack.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solnerix.app.MainActivity
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.util.SelectedReelsHolder
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The full-screen reel viewer (route reel_viewer) inside the app's own activity, whose Hilt
// component gives the screen its view models: it opens on the reel chosen from a list.
@RunWith(RobolectricTestRunner::class)
class ReelViewerScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun theViewerOpensOnTheChosenReel() {
        // Two reels with ids v0 and v1, the same owner and distinct captions; the captions tell
        // which page is showing.
        SelectedReelsHolder.reels = listOf("Morning adhkar", "Dhikr after Fajr").mapIndexed { i, caption ->
            ReelItem(id = "v$i", ownerUsername = "qari", videoUrl = "https://media.test/v$i.mp4", caption = caption)
        }
        SelectedReelsHolder.startIndex = 1
        var back = false
        // setContent has to run on the UI thread, so it is posted through runOnUiThread.
        rule.runOnUiThread { rule.activity.setContent { SingleReelViewerScreen(onBack = { back = true }) } }
        rule.onNodeWithText("Dhikr after Fajr").assertExists()
        rule.onNodeWithText("@qari").assertExists()
        rule.onNodeWithText("Morning adhkar").assertDoesNotExist()
        rule.onNodeWithContentDescription("Back").performClick()
        assertTrue(back)
    }
}
