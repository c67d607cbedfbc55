package com.solnerix.app.util

import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.domain.model.NotificationTypes
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationPrefsTest {
    private val prefs = NotificationPrefs(ApplicationProvider.getApplicationContext())

    @Test
    fun pushesFollowTheUsersSwitches() {
        assertTrue(prefs.mayPush(NotificationTypes.REEL_LIKE, "ali"))
        prefs.setCategory(NotificationCategory.LIKES, false)
        assertFalse(prefs.mayPush(NotificationTypes.REEL_LIKE, "ali"))
        assertTrue(prefs.mayPush(NotificationTypes.FOLLOW, "ali"))
        prefs.setAccountMuted("Ali", true)
        assertFalse(prefs.mayPush(NotificationTypes.FOLLOW, "ali"))
        assertFalse(prefs.isVisible(NotificationTypes.FOLLOW, "ali"))
    }

    @Test
    fun pauseAndQuietHoursHoldAllButSecurityAndAllowedMessages() {
        prefs.pauseAll(System.currentTimeMillis() + 60_000L)
        assertFalse(prefs.mayPush(NotificationTypes.MESSAGE, "ali"))
        assertTrue(prefs.mayPush(NotificationTypes.SECURITY_LOGIN, ""))
        prefs.pauseAll(0L)
        // From midnight to midnight: always quiet.
        prefs.quietFrom = 0
        prefs.quietTo = 24 * 60
        prefs.quietHoursOn = true
        assertFalse(prefs.mayPush(NotificationTypes.MESSAGE, "ali"))
        prefs.quietAllowsMessages = true
        assertTrue(prefs.mayPush(NotificationTypes.MESSAGE, "ali"))
        assertFalse(prefs.mayPush(NotificationTypes.REEL_COMMENT, "ali"))
    }
}
