/*
 * Finds the device's position for a chat location message and opens a shared point in a maps app.
 * current prefers a recent last-known fix, asks for a fresh one otherwise, and falls back to the
 * older fix. It then asks the Geocoder for a readable name off the main thread. open builds a geo:
 * intent and has a web maps link as its fallback.
 */
package com.solnerix.app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale
import kotlin.coroutines.resume

/** The place a chat location message shares, and opening one in a maps app. */
object ChatLocation {
    data class Place(val latitude: Double, val longitude: Double, val name: String, val accuracyMeters: Float)

    /** Where the phone is now, named by the geocoder; null without permission or a fix. */
    @SuppressLint("MissingPermission")
    suspend fun current(context: Context): Place? {
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        /**
         * Newest last fix across enabled providers; any thrown error, such as a missing
         * permission, makes it null. It is also the fallback when the fresh request times out or
         * yields null.
         */
        val known = runCatching { manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time } }.getOrNull()
        // A fix younger than two minutes is used as it is; otherwise a fresh one is awaited for up to 15 s.
        val loc = known?.takeIf { System.currentTimeMillis() - it.time < 120_000L } ?: withTimeoutOrNull(15_000L) {
            suspendCancellableCoroutine<Location?> { cont ->
                val signal = CancellationSignal()
                // The timeout cancels this coroutine, which cancels the signal: that stops
                // getCurrentLocation or, through the cancel listener, removes the older listener.
                cont.invokeOnCancellation { signal.cancel() }
                val provider = if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) LocationManager.NETWORK_PROVIDER else LocationManager.GPS_PROVIDER
                runCatching {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The isActive checks stop a late or repeated callback from resuming
                        // twice; a null fix resumes with null, so the stale known fix is used.
                        manager.getCurrentLocation(provider, signal, context.mainExecutor) { if (cont.isActive) cont.resume(it) }
                    } else {
                        val listener = object : LocationListener {
                            override fun onLocationChanged(location: Location) { if (cont.isActive) cont.resume(location) }
                            override fun onProviderEnabled(provider: String) {}
                            override fun onProviderDisabled(provider: String) {}
                            @Deprecated("Deprecated in Java")
                            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                        }
                        signal.setOnCancelListener { manager.removeUpdates(listener) }
                        @Suppress("DEPRECATION")
                        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
                    }
                }.onFailure { if (cont.isActive) cont.resume(null) }
            }
        } ?: known ?: return null
        /**
         * Geocoder lookups block, hence IO. The name joins street, town (or sub-admin area) and
         * region with duplicates dropped: a null street with locality and adminArea both "Medina"
         * gives just "Medina".
         */
        val name = withContext(Dispatchers.IO) {
            runCatching {
                @Suppress("DEPRECATION")
                Geocoder(context, Locale.getDefault()).getFromLocation(loc.latitude, loc.longitude, 1)?.firstOrNull()?.let { a ->
                    listOfNotNull(a.thoroughfare, a.locality ?: a.subAdminArea, a.adminArea).distinct().joinToString(", ")
                }
            }.getOrNull()
        }
        /**
         * A blank or failed lookup falls back to the name "Shared location".
         */
        return Place(loc.latitude, loc.longitude, name?.ifBlank { null } ?: "Shared location", loc.accuracy)
    }

    /** Opens the point in a maps app, labelled with [label] when given. */
    fun open(context: Context, lat: Double, lng: Double, label: String?) {
        // With label "Home" at 21.4, 39.8 the Uri is geo:21.4,39.8?q=21.4,39.8(Home); the label is
        // encoded so commas or parentheses in it stay part of the label.
        val query = "$lat,$lng" + (label?.let { "(" + Uri.encode(it) + ")" } ?: "")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$query")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When no app handles geo:, a Google Maps web link is tried instead; a failure there is
        // ignored.
        runCatching { context.startActivity(intent) }.onFailure {
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/?q=$lat,$lng")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
