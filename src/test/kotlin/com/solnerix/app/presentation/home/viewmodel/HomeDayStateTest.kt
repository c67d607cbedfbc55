/*
 * Drives HomeViewModelRefreshDayUpdate directly, without a view model. refresh sets the global
 * PrayerTimes config, computes the next prayer for Dhaka at a fixed instant, and applies the
 * update to an empty HomeUiState. The hour is passed apart from now, so greeting checks change
 * only the hour while dates and times stay fixed. The tests cover the greeting by hour, automatic
 * times with their source label, and manual times with and without jamaat.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.util.PrayerConfig
import com.solnerix.app.util.PrayerLocation
import com.solnerix.app.util.PrayerTimes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The home day state: greeting by hour, dates, today's times, and where the times come from.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeDayStateTest {
    private val dhaka = PrayerLocation(23.81, 90.41, "Dhaka", isDefault = false)
    /**
     * A fixed epoch-millisecond instant. The automatic test expects it to read as Sunday, 15 June
     * 2025 and 19 Dhu al-Hijjah 1446 AH.
     */
    private val now = 1_750_000_000_000L

    /**
     * PrayerTimes.activeConfig is global, so it is put back to the default after each test.
     */
    @After fun reset() { PrayerTimes.activeConfig = PrayerConfig() }

    private fun refresh(hour: Int, config: PrayerConfig): HomeUiState {
        // The config is set before PrayerTimes.next runs. The manual flag passed on only says
        // whether manualTimes is present.
        PrayerTimes.activeConfig = config
        val next = PrayerTimes.next(dhaka.latitude, dhaka.longitude, now)
        return HomeViewModelRefreshDayUpdate(hour, now, dhaka, config.manualTimes != null, config, next).invoke(HomeUiState())
    }

    @Test
    fun greetingFollowsTheHour() {
        assertEquals("Good morning", refresh(4, PrayerConfig()).greeting)
        assertEquals("Good afternoon", refresh(12, PrayerConfig()).greeting)
        assertEquals("Good evening", refresh(20, PrayerConfig()).greeting)
        // Hour 3 still counts as night, while hour 4 is already morning.
        assertEquals("Peaceful night", refresh(3, PrayerConfig()).greeting)
    }

    @Test
    fun automaticTimesFillTheDayAndNameTheirSource() {
        val s = refresh(9, PrayerConfig())
        assertFalse(s.prayerManual)
        assertEquals("Sunday, 15 June 2025", s.gregorian)
        assertEquals("19 Dhu al-Hijjah 1446 AH", s.hijri)
        assertTrue(s.prayers.isNotEmpty())
        assertNotNull(s.nextPrayer)
        assertEquals(dhaka, s.location)
        // The message argument shows the actual source if the check fails.
        assertTrue(s.prayerSource, s.prayerSource.startsWith("Dhaka · "))
        // Automatic times carry no jamaat.
        assertNull(s.nextJamaat)
    }

    @Test
    fun manualTimesSayWhetherJamaatIsSet() {
        val times = mapOf("Fajr" to 300, "Dhuhr" to 780, "Asr" to 960, "Maghrib" to 1110, "Isha" to 1230)
        val plain = refresh(9, PrayerConfig(manualTimes = times))
        assertTrue(plain.prayerManual)
        assertEquals("Manual times · set by you", plain.prayerSource)
        // Each jamaat time is its prayer's time plus 15.
        val jamaat = times.mapValues { it.value + 15 }
        val withJamaat = refresh(9, PrayerConfig(manualTimes = times, jamaatTimes = jamaat))
        assertEquals("Manual times · with jamaat", withJamaat.prayerSource)
        assertNotNull(withJamaat.nextJamaat)
    }
}
