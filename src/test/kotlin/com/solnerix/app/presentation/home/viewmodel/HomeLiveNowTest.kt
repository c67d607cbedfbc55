/*
 * Signs in a user who follows "@hana", writes a lives document with hana as host and status
 * "live", then starts a HomeViewModel. It checks that LiveNow maps "@hana" to that live's id. The
 * live document is written before start(), and one idle of the main looper lets posted work run
 * before the check. LiveNow is read as a lookup by username, not through the view model's state.
 */
package com.solnerix.app.presentation.home.viewmodel

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.live.LiveNow
import com.solnerix.app.data.salah.PrayerSetup
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.DailyDeenStore
import com.solnerix.app.util.VpsMediaUploader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Live-now tracking: once home has started, a followed account that goes live shows as live.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeLiveNowTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aFollowedAccountsLiveIsKnownOnceHomeStarts() {
        // followingUsernames puts @hana among the accounts this viewer follows.
        val session = UserSession(context).apply { setUser(RegisteredUser(uid = "u1", username = "@amal", followingUsernames = listOf("@hana"))) }
        val notifications = NotificationStore()
        val uploader = VpsMediaUploader()
        val salah = SalahStore(context)
        val home = HomeViewModel(
            session, FirebaseUserRepository(notifications), StoryStore(context, uploader, notifications, session),
            ReelStore(context, uploader, notifications, session), notifications, DailyDeenStore(context, salah),
            InterestProfileStore(context), PrayerSetup(context, salah),
        )
        // The write is not awaited. The home is started after it, and the main looper is idled
        // once.
        FirebaseFirestore.getInstance().collection("lives").document("live1")
            .set(mapOf("hostUsername" to "@hana", "status" to "live", "startedAt" to System.currentTimeMillis()))
        home.start()
        shadowOf(Looper.getMainLooper()).idle()
        // The id expected is the document id, live1.
        assertEquals("live1", LiveNow.of("@hana")?.id)
    }
}
