/*
 * Builds two HomeViewModels with fresh store objects over the one application context. It changes
 * the day's ticks, tasbih count and challenge flag through the first model, then reads them back
 * through the second after refreshDaily.
 */
package com.solnerix.app.presentation.home.viewmodel

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.salah.PrayerSetup
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.DailyDeenStore
import com.solnerix.app.util.VpsMediaUploader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The home salah ticks, mini tasbih and daily challenge: kept in DailyDeenStore, so a new home
// screen reads the same day back.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeDailyDeenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Each call makes new session, notification, upload and salah objects. Only what the stores
     * keep through the context is shared between two calls.
     */
    private fun home(): HomeViewModel {
        val session = UserSession(context)
        val notifications = NotificationStore()
        val uploader = VpsMediaUploader()
        val salah = SalahStore(context)
        return HomeViewModel(
            session, FirebaseUserRepository(notifications), StoryStore(context, uploader, notifications, session),
            ReelStore(context, uploader, notifications, session), notifications, DailyDeenStore(context, salah),
            InterestProfileStore(context), PrayerSetup(context, salah),
        )
    }

    @Test
    fun ticksCountsAndChallengeLastTheDay() {
        val vm = home()
        vm.togglePrayed("Fajr")
        vm.togglePrayed("Asr")
        // Ticking Asr a second time toggles it back off, so only Fajr remains.
        vm.togglePrayed("Asr")
        assertEquals(setOf("Fajr"), vm.uiState.value.prayedToday)
        vm.setTasbih(33)
        vm.toggleChallengeDone()
        assertTrue(vm.uiState.value.challengeDone)

        val again = home()
        // The second model is refreshed before its state is read, so the assertions see the loaded
        // day.
        again.refreshDaily()
        assertEquals(setOf("Fajr"), again.uiState.value.prayedToday)
        assertEquals(33, again.uiState.value.tasbihCount)
        // With only Fajr ticked, the streak stays at 0.
        assertEquals(0, again.uiState.value.salahStreak)
        // The first model still works after the second was made, and toggling the challenge again
        // clears it.
        vm.toggleChallengeDone()
        assertFalse(vm.uiState.value.challengeDone)
    }
}
