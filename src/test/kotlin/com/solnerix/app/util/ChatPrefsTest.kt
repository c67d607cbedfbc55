/*
 * Checks under Robolectric that ChatPrefs keeps its text size, quick replies and wallpaper when
 * init is called a second time on the same context, as after a restart.
 */
package com.solnerix.app.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatPrefsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun chatSettingsSurviveARestart() {
        ChatPrefs.init(context)
        assertEquals(ChatPrefs.defaultQuickReplies, ChatPrefs.quickReplies.toList())
        ChatPrefs.setTextSize(5)
        // The test expects the list trimmed, with blanks and repeats dropped, so [" Hi ", "Hi",
        // "", "Salam"] reads back as [Hi, Salam].
        ChatPrefs.saveQuickReplies(listOf(" Hi ", "Hi", "", "Salam"))
        ChatPrefs.setWallpaper("night")

        ChatPrefs.init(context)
        assertEquals(3, ChatPrefs.textSize.value)
        assertEquals(listOf("Hi", "Salam"), ChatPrefs.quickReplies.toList())
        assertEquals("night", ChatPrefs.wallpaper.value)
    }
}
