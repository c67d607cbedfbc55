/*
 * Runs an end-to-end push test and asks for a battery exemption. sendTest writes a push_test
 * notification document to Firestore for the given user. It then waits until either arrived() is
 * called or the server writes a pushResult onto that document. Finally it deletes the document and
 * turns the outcome into advice for the user. backgroundAllowed and askBackground work on their
 * own.
 */
package com.solnerix.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.solnerix.app.data.firebase.Presence
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await

object PushCheck {

    /**
     * Time of the last arrived() call, or zero before any. It is volatile so that a write from
     * another thread is seen by the polling loop in sendTest.
     */
    @Volatile private var arrivedAt: Long = 0L

    fun arrived() {
        arrivedAt = System.currentTimeMillis()
    }

    suspend fun sendTest(username: String): String {
        if (username.isBlank()) return "Please log in first."
        // Captured before the write, so only arrivals after this point count. Any arrival counts,
        // whichever notification caused it.
        val t0 = arrivedAt
        val ref = FirebaseFirestore.getInstance().collection("notifications").document()
        val doc = mapOf<String, Any>(
            "targetUsername" to username.trim().lowercase(),
            "type" to "push_test",
            "fromUsername" to "",
            "message" to "Test notification — notifications work on this phone ✓",
            "isRead" to true,
            "timestampMillis" to Presence.stampMillis()
        )
        // If the write fails, nothing was created and there is nothing to delete.
        try { ref.set(doc).await() } catch (_: Exception) {
            return "Couldn't reach the server. Check your internet and try again."
        }

        var result: String? = null
        var detail = ""
        var arrived = false
        // Poll once a second until the push arrives or the server reports an outcome.
        try {
            // At most 25 one-second rounds. If the server reports no_token in round 2, the loop
            // ends there. If it reports sent in round 3 and nothing arrives, the loop ends at
            // round 15. If the server never answers, all 25 rounds run.
            for (attempt in 1..25) {
                delay(1000)
                if (arrivedAt > t0) {
                    arrived = true
                    break
                }

                // Once a result is read, the server isn't queried again. A failed read gives null
                // and is retried next round.
                if (result == null) {
                    val snap = try { ref.get(Source.SERVER).await() } catch (_: Throwable) { null }
                    result = snap?.getString("pushResult")
                    detail = snap?.getString("pushDetail") ?: ""
                }
                if (result != null && result != "sent") break
                if (result == "sent" && attempt >= 15) break
            }
        } catch (e: Throwable) {
            try { ref.delete() } catch (_: Throwable) {}
            throw e
        }

        // delete() is not awaited, so the message returns without waiting for the removal.
        try { ref.delete() } catch (_: Throwable) {}
        return when {
            arrived -> "✓ It arrived. Messages will reach this phone even when SolneRix is closed."
            result == null -> "The server didn't answer. The notification service on the server may be stopped — ask the admin to check the panel's push status."
            result == "sent" -> "The server sent it, but it didn't arrive. Allow SolneRix to run in the background (battery setting below) and keep notifications on, then try again."
            else -> explain(result, detail)
        }
    }

    /**
     * Codes not listed here fall back to the server's detail text, when there is any.
     */
    private fun explain(code: String, detail: String): String = when (code) {
        "no_token" -> "The server has no push address for this phone yet. Keep notifications allowed, close and open the app, then try again."
        "signed_out" -> "Another account was used more recently on this phone, so pushes go to that account."
        "suspended" -> "This account is suspended, so it gets no pushes."
        "uninstalled" -> "Google said this phone's push address is no longer valid. Close and open the app, then try again."
        "too_old" -> "This phone's date or time is wrong. Turn on automatic date and time in phone settings."
        "turned_off" -> "Push is turned off (or paused) in SolneRix's notification settings."
        else -> if (detail.isNotBlank()) "The server couldn't send it: $detail" else "The server couldn't send it."
    }

    /**
     * With no PowerManager, it reports the app as already exempt.
     */
    fun backgroundAllowed(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            ?: return true
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun askBackground(context: Context) {
        val intent = Intent(
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            Uri.parse("package:${context.packageName}")
        )
        val fallback = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${context.packageName}")
        )
        // NEW_TASK allows starting from a non-Activity context. If the exemption request can't
        // launch, app details settings open instead, and a second failure is ignored.
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Throwable) {
            try { context.startActivity(fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            catch (_: Throwable) {}
        }
    }
}
