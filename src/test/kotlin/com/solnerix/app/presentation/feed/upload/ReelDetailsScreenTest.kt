/*
 * The details screen is composed with a real nav controller and a composer from composerFor, and
 * clicking its chips and switches is checked against vm.options. The gallery test grants video
 * read permission and installs DeviceVideos under the MediaStore authority, so the gallery's query
 * gets fixed rows. It then checks album filtering and the short-video cutoff, and that picking a
 * video stores its content URI in ReelDraft and moves to reel_details.
 */
package com.solnerix.app.presentation.feed.upload

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.material3.Text
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.withComposeHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The new-reel gallery lists the device's videos by album and hands the pick on; the details
// screen's chips and switches set the reel's upload options.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReelDetailsScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @Test
    fun chipsAndSwitchesSetTheOptions() {
        val session = UserSession(context)
        session.setUser(RegisteredUser(username = "me"))
        // With no picked video, the options are set on a composer that has nothing to upload.
        ReelDraft.uri = null
        val vm = composerFor(context, session)

        compose.setContent { ReelDetailsScreen(rememberNavController(), vm) }
        compose.onNodeWithText("📚 Learning").performClick()
        compose.onNodeWithText("#IslamicComedy").performClick()
        compose.onNodeWithText("English").performClick()
        // The visibility choice may sit below the fold, so it is scrolled into view before the
        // click.
        compose.onNodeWithText("Only me").performScrollTo().performClick()
        // The fourth toggleable node on the screen is the one that turns comments off, as the
        // commentsOff check below shows.
        compose.onAllNodes(isToggleable())[3].performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals("knowledge", vm.options.category)
        assertEquals(listOf("#IslamicComedy"), vm.options.hashtags)
        assertEquals("en", vm.options.language)
        assertEquals("private", vm.options.visibility)
        assertTrue(vm.options.commentsOff)
    }

    @Test
    fun theGalleryListsTheDevicesVideosAndHandsThePickOn() {
        // Without this permission granted, the gallery cannot query the device's videos.
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // Registers DeviceVideos under the MediaStore authority, so the gallery's MediaStore
        // queries go to it.
        Robolectric.buildContentProvider(DeviceVideos::class.java).create(ProviderInfo().apply { authority = MediaStore.AUTHORITY })
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, "reel_gallery") {
                composable("reel_gallery") { ReelsGalleryScreen(nav) }
                composable("reel_details") { Text("Details") }
            }
        }
        // Wait until the query has run and the 15-second Camera video shows as 0:15; the 2-second
        // one is left out of the grid.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("0:15").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("0:02").assertDoesNotExist()
        compose.onNodeWithText("All videos ▾").performClick()
        // Choosing the other album leaves only its one 42-second video, so the Camera entry
        // disappears.
        compose.onNodeWithText("WhatsApp Video  ·  1").performClick()
        compose.onNodeWithText("0:15").assertDoesNotExist()
        compose.onNodeWithText("0:42").performClick()
        compose.onNodeWithText("Next").performClick()
        // The picked row's id, 13, ends the video URI handed on through ReelDraft.
        assertEquals(Uri.parse("content://media/external/video/media/13"), ReelDraft.uri)
        compose.onNodeWithText("Details").assertExists()
    }
}

/** The device's videos as MediaStore answers the gallery: two in Camera (one too short for a reel), one in WhatsApp Video. */
class DeviceVideos : ContentProvider() {
    /**
     * Returns the same three rows for every query, ignoring selection, arguments and sort order.
     */
    override fun onCreate() = true
    /**
     * The cursor takes the caller's projection as its columns, and each row fills them by
     * position. The gallery's query must therefore list its columns in the order the rows use: id
     * first, the duration in milliseconds that shows as 0:15, then the album name.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection).apply {
            addRow(arrayOf(11L, 15_000L, "Camera", 1_000L)); addRow(arrayOf(12L, 2_000L, "Camera", 500L))
            addRow(arrayOf(13L, 42_000L, "WhatsApp Video", 9_000L))
        }
    /**
     * The remaining operations are never used by the gallery and return empty results.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
