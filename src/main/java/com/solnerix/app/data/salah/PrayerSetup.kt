package com.solnerix.app.data.salah

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import androidx.core.content.ContextCompat
import com.solnerix.app.domain.ranking.ViewerRegion
import com.solnerix.app.util.PrayerLocation
import com.solnerix.app.util.PrayerTimes
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Sets up prayer times for the settings screen. It answers questions ("what will these
 * prayers be today?") and runs deliberate actions (save times, locate), rescheduling the
 * alarms through PrayerAlarms whenever the times change.
 */
@Singleton
class PrayerSetup @Inject constructor(
    @ApplicationContext private val context: Context,
    private val store: SalahStore,
) {
    /** The outcome of [locate]. */
    sealed class Located {
        data class Found(val label: String) : Located()
        data class Failed(val message: String) : Located()
    }

    val follows: Boolean get() = store.settings.autoLocation
    val isManual: Boolean get() = store.settings.config.manualTimes != null
    val use24Hour: Boolean get() = store.settings.use24Hour

    /** Plain-language summary of how prayer times are worked out. */
    val calculation: String get() = store.settings.config.let { "${it.method.label} · ${it.madhab.shortLabel} Asr" }

    fun hasPermission(): Boolean {
        val fine = Manifest.permission.ACCESS_FINE_LOCATION
        val coarse = Manifest.permission.ACCESS_COARSE_LOCATION
        return ContextCompat.checkSelfPermission(context, fine) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, coarse) == PackageManager.PERMISSION_GRANTED
    }

    // ─── Times ──────────────────────────────────────────────────────────────

    /**
     * Today's times worked out from the location and calculation settings, as
     * minutes since midnight, ignoring any times typed in by hand.
     */
    fun automaticToday(now: Long = System.currentTimeMillis()): Map<String, Int> {
        val location = store.location
        // Clearing the hand-typed and jamaat times makes forDay work the times out from the
        // location alone, even while manual times are saved.
        val config = store.settings.config.copy(manualTimes = null, jamaatTimes = emptyMap())
        val calendar = Calendar.getInstance()
        return PrayerTimes.forDay(location.latitude, location.longitude, now, config = config)
            .associate { slot ->
                calendar.timeInMillis = slot.millis
                // Minutes since local midnight in the default time zone, so a slot at 13:05
                // becomes 13 * 60 + 5 = 785.
                slot.name to (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))
            }
    }

    /**
     * What the times screen opens on: the saved times, with the automatic times filling
     * in any prayer that has none saved.
     */
    fun manualDraft(): Map<String, Int> {
        val saved = store.savedManualTimes()
        // When the saved times don't cover every prayer, the missing ones come from the
        // automatic times.
        return if (saved.size == PrayerTimes.slotNames.size) saved
        else automaticToday() + saved
    }

    fun jamaatDraft(): Map<String, Int> = store.savedJamaatTimes()

    /**
     * Check the typed times and, if they pass, use them instead of the calculated ones and
     * reschedule the alarms. Returns null on success, or the reason to show the person.
     */
    fun saveManual(times: Map<String, Int>, jamaat: Map<String, Int>): String? {
        // Validation runs before anything is written, so a rejected entry leaves the settings and
        // alarms as they were.
        PrayerTimes.validateManual(times, jamaat)?.let { return it }
        val current = store.settings
        store.settings = current.copy(
            config = current.config.copy(manualTimes = times, jamaatTimes = jamaat),
        )
        // Rescheduling comes after the write so the alarms read the new times.
        PrayerAlarms.reschedule(context, store)
        return null
    }

    /** Drop any hand-typed times and go back to working them out from the location. */
    fun useAutomatic(follow: Boolean) {
        val current = store.settings
        store.settings = current.copy(
            config = current.config.copy(manualTimes = null, jamaatTimes = emptyMap()),
            autoLocation = follow,
        )
        PrayerAlarms.reschedule(context, store)
    }

    // ─── Location ───────────────────────────────────────────────────────────

    /**
     * Look up where the person is right now. This asks for a fresh fix instead of trusting
     * a reading from hours ago. If even that fails, say so rather than keeping the old town.
     */
    suspend fun locate(): Located {
        if (!hasPermission()) return Located.Failed("Allow location to get prayer times for where you are")
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return Located.Failed("Location isn't available on this phone")

        val gpsOn = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // The person pressed a button, so two minutes out is still a good answer.
        val loc = fix(manager, maxAge = 2 * 60_000L) ?: return Located.Failed(
            if (gpsOn) "Couldn't find your location. Try again near a window or outdoors."
            else "Turn on Location in your phone settings",
        )

        val label = placeName(loc)
        store.location = PrayerLocation(loc.latitude, loc.longitude, label, isDefault = false)
        store.locationUpdatedAt = System.currentTimeMillis()
        PrayerAlarms.reschedule(context, store)
        return Located.Found(label)
    }

    /**
     * Follow a travelling person without asking them. This only goes looking when the
     * place has never been set, or when the last update is old enough. The saved place is
     * only replaced when the new fix is far enough away from it.
     */
    suspend fun followIfMoved(): Boolean {
        val settings = store.settings
        // Hand-typed times switch following off, because a new place would not change them.
        if (isManual || !settings.autoLocation || !hasPermission()) return false

        val current = store.location
        val patientAgo = System.currentTimeMillis() - store.locationUpdatedAt
        // A default place is always looked up. Otherwise, wait until FOLLOW_AFTER_MS (20 minutes)
        // has passed since the last update.
        val needsAnswer = current.isDefault || patientAgo >= FOLLOW_AFTER_MS
        if (!needsAnswer) return false

        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        val loc = fix(manager, maxAge = 10 * 60_000L) ?: return false

        // The timestamp is refreshed even when the place is kept, so the next check waits another
        // 20 minutes.
        store.locationUpdatedAt = System.currentTimeMillis()

        // Leave the saved place alone until the fix is really somewhere else; a default
        // place is always replaced.
        val moved = if (current.isDefault) Float.MAX_VALUE else run {
            FloatArray(1).also {
                Location.distanceBetween(
                    current.latitude, current.longitude, loc.latitude, loc.longitude, it
                )
            }[0]
        }
        // Fixes under 1500 m from the saved place change nothing beyond the timestamp.
        if (moved < FOLLOW_MOVED_METRES) return false

        val label = placeName(loc)
        store.location = PrayerLocation(loc.latitude, loc.longitude, label, isDefault = false)
        PrayerAlarms.reschedule(context, store)
        return true
    }

    /** How long ago the location was updated, e.g. "Updated 2 days ago". */
    fun updatedAgo(now: Long = System.currentTimeMillis()): String {
        val then = store.locationUpdatedAt
        // A value of zero or less means neither locate nor followIfMoved has stored a time.
        if (then <= 0L) {
            return if (store.location.isDefault) "Not set yet — using the default place" else "Set by you"
        }
        // Integer division rounds down, so 90 minutes shows "1 h ago" and 2879 minutes shows "1
        // days ago". A negative gap counts as "just now".
        val minutes = (now - then) / 60_000L
        return when {
            minutes < 1 -> "Updated just now"
            minutes < 60 -> "Updated $minutes min ago"
            minutes < 24 * 60 -> "Updated ${minutes / 60} h ago"
            else -> "Updated ${minutes / (24 * 60)} days ago"
        }
    }

    /**
     * The freshest position the phone already knows, if it is younger than [maxAge].
     * Otherwise a fresh fix from the network or GPS provider, waiting up to 15 seconds, or
     * null when none arrives.
     */
    private suspend fun fix(manager: LocationManager, maxAge: Long): Location? {
        // A SecurityException, for example when permission is revoked mid-call, is treated as
        // having no known position.
        val cached = try {
            manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (_: SecurityException) {
            null
        }
        // A known position younger than maxAge is returned without asking the providers again.
        if (cached != null && System.currentTimeMillis() - cached.time < maxAge) return cached

        // Network is tried before GPS. With neither on, there is no fresh fix: null.
        val provider = when {
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            else -> return null // no provider on
        }

        // Ask for a single fix and wait for it, rather than asking to be told every time
        // the position changes.
        val fresh = withTimeoutOrNull(15_000L) {
            // Every resume checks isActive because the timeout can cancel the continuation before
            // a callback arrives, and a second resume would throw.
            suspendCancellableCoroutine<Location?> { continuation ->
                try {
                    // getCurrentLocation needs API 30. Older versions use requestSingleUpdate with
                    // a listener on the main looper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val signal = CancellationSignal()
                        // Cancelling the signal on timeout stops the pending request from
                        // delivering later.
                        continuation.invokeOnCancellation { signal.cancel() }
                        manager.getCurrentLocation(
                            provider, signal, context.mainExecutor,
                        ) { loc -> if (continuation.isActive) continuation.resume(loc) }
                    } else {
                        val listener = object : LocationListener {
                            override fun onLocationChanged(location: Location) {
                                if (continuation.isActive) continuation.resume(location)
                            }

                            override fun onProviderEnabled(provider: String) {}

                            override fun onProviderDisabled(provider: String) {}

                            @Deprecated("Deprecated in Java")
                            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                        }
                        // Removing the listener on timeout stops a late update from arriving.
                        continuation.invokeOnCancellation { manager.removeUpdates(listener) }
                        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
                    }
                } catch (_: SecurityException) {
                    if (continuation.isActive) continuation.resume(null)
                } catch (_: IllegalArgumentException) {
                    // An unknown provider ends the wait with null instead of waiting out the
                    // timeout.
                    if (continuation.isActive) continuation.resume(null)
                }
            }
        }
        // A timeout or a null fix gives null; the known position is already older than maxAge.
        return fresh
    }

    /**
     * Geocoder lookups block, so they run on the IO dispatcher.
     */
    private suspend fun placeName(loc: Location): String = withContext(Dispatchers.IO) {
        try {
            @Suppress("DEPRECATION")
            Geocoder(context, Locale.ENGLISH)
                .getFromLocation(loc.latitude, loc.longitude, 1)
                ?.firstOrNull()
                ?.also { ViewerRegion.located(it.countryCode) }
                ?.let { address ->
                    listOfNotNull(address.locality ?: address.subAdminArea, address.adminArea ?: address.countryName)
                        .distinct()
                        .joinToString(", ")
                        .ifBlank { null }
                }
        } catch (_: Exception) {
            // Any geocoder failure yields "Your location", and the caller still saves the
            // coordinates.
            null
        } ?: "Your location"
    }

    companion object {
        // How long a saved place is trusted before looking again.
        private const val FOLLOW_AFTER_MS = 20 * 60 * 1000L

        // How far a fresh fix must be from the saved place before it replaces it.
        // Walking around a city is not a new place.
        private const val FOLLOW_MOVED_METRES = 1500
    }
}
