package com.solnerix.app.data.session

import android.content.Context
import android.os.Build
import com.solnerix.app.domain.ranking.ViewerRegion
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

/** Tracks how long each user spends in the app and writes it to Firestore at /usage_days/{uid_yyyy-MM-dd}. */
object UsageTracker {

    private var since = 0L
    private var newSession = false   // the next flush counts this visit as a session
    private var outer = ""           // top-level route
    private var inner = "home"      // the tab shown on main
    private var screen = ""          // effective current screen name
    private var screenSince = 0L     // when the current screen was entered
    private var appVersion = ""
    private var exitScreen: String? = null

    // Aggregated between flushes.
    private val screenSecs = HashMap<String, Long>()
    private val screenOpens = HashMap<String, Long>()
    private val hourSecs = HashMap<String, Long>()

    /** Records the app version sent with every usage doc. */
    fun init(context: Context) {
        appVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty()
    }

    @Synchronized
    fun start() {
        // A repeated start while the clock runs is ignored, so one visit counts as one session.
        if (since != 0L) return
        since = System.currentTimeMillis()
        newSession = true
        // The dwell on the resumed screen, and a first open for it.
        if (screen.isNotEmpty()) {
            screenSince = since
            screenOpens.merge(screen, 1L, Long::plus)
        }
    }

    /** Sets the top-level route. */
    @Synchronized
    fun setOuter(route: String?) {
        outer = clean(route)
        update()
    }

    /** Sets the route shown inside main. */
    @Synchronized
    fun setInner(route: String?) {
        inner = clean(route)
        update()
    }

    /** Drops path segments, query strings and {args} from a route, and caps the length. */
    private fun clean(route: String?) =
        (route ?: "").substringBefore('/').substringBefore('?').substringBefore('{').take(40)

    private fun update() {
        // Main shows its tab. Any other route, or none yet, decides the screen itself.
        val target = if (outer.isEmpty() || outer == "main") inner else outer
        // Re-setting the same route adds no open and does not split the dwell.
        if (target.isEmpty() || target == screen) return
        closeScreen(System.currentTimeMillis())
        screen = target
        // While stopped, only the name is kept. start() counts its open and dwell later.
        if (since != 0L) {
            screenSince = System.currentTimeMillis()
            screenOpens.merge(target, 1L, Long::plus)
        }
    }

    private fun closeScreen(now: Long) {
        if (screen.isNotEmpty() && screenSince != 0L && since != 0L) {
            // A single visit adds at most an hour. For example, 5400 s away counts as 3600.
            val secs = ((now - screenSince) / 1000).coerceIn(0L, 3600L)
            if (secs > 0) screenSecs.merge(screen, secs, Long::plus)
        }
        // Moving the mark means the same seconds are never counted twice.
        screenSince = now
    }

    /** Flush accumulated time if at least a minute has been spent. */
    @Synchronized
    fun tick(uid: String, username: String) {
        if (since != 0L && System.currentTimeMillis() - since >= 60_000) flush(uid, username)
    }

    /** Flush whatever's left and stop the clock. */
    @Synchronized
    fun stop(uid: String, username: String) {
        // This is set before the flush so that flush writes the exit.
        exitScreen = screen.ifEmpty { null }
        flush(uid, username)
        // Zeroing since makes tick and flush do nothing until start() runs again.
        since = 0L
        screenSince = 0L
    }

    private fun flush(uid: String, username: String) {
        // With a blank uid the counters and since are kept for a later flush.
        if (since == 0L || uid.isBlank()) return
        val now = System.currentTimeMillis()
        // Capped per flush. For example, a 90-minute gap records 3600 seconds.
        val secs = ((now - since) / 1000).coerceAtMost(3600)
        closeScreen(now)
        // Advancing since stops the next flush from recounting this interval.
        since = now
        // A new session or an exit is written even when no time was counted.
        if (secs <= 0 && !newSession && exitScreen == null) return

        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(now))
        // The device's local hour is used, and all seconds since the last flush go into this one
        // bucket.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toString()

        hourSecs.merge(hour, secs, Long::plus)
        // Country and how it was detected.
        val (country, source) = ViewerRegion.detect()
        val data = mutableMapOf<String, Any?>(
            "uid" to uid,
            "username" to username.lowercase(),
            "date" to date,
            "platform" to "android",
            "seconds" to FieldValue.increment(secs),
            "updatedAt" to now,
            "country" to country,
            "countrySource" to source,
            "timeZone" to TimeZone.getDefault().id,
            "device" to "${Build.MANUFACTURER} ${Build.MODEL}".take(60),
            "appVersion" to appVersion,
            "osVersion" to "Android ${Build.VERSION.RELEASE}",
        )
        if (newSession) {
            data["sessions"] = FieldValue.increment(1)
            newSession = false
        }
        if (hourSecs.isNotEmpty()) {
            data["hours"] = LinkedHashMap<String, Any>().apply { hourSecs.forEach { (k, v) -> this[k] = FieldValue.increment(v) } }
        }
        if (screenSecs.isNotEmpty()) {
            data["screens"] = LinkedHashMap<String, Any>().apply { screenSecs.forEach { (k, v) -> this[k] = FieldValue.increment(v) } }
        }
        if (screenOpens.isNotEmpty()) {
            data["opens"] = LinkedHashMap<String, Any>().apply { screenOpens.forEach { (k, v) -> this[k] = FieldValue.increment(v) } }
        }
        exitScreen?.let { data["exits"] = mapOf(it to FieldValue.increment(1)) }
        // Cleared once copied into data, so each flush sends only new increments.
        hourSecs.clear(); screenSecs.clear(); screenOpens.clear(); exitScreen = null

        // The merge with increments adds to the day's totals rather than replacing them. The date
        // comes from the flush time, so a flush after midnight fills the new day's document.
        FirebaseFirestore.getInstance()
            .collection("usage_days")
            .document("${uid}_$date")
            .set(data, SetOptions.merge())
    }
}
