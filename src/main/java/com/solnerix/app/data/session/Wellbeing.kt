package com.solnerix.app.data.session

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.util.PrayerTimes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Wellbeing — screen-time, prayer rhythm and bedtime reminders.
 *
 *   • Screen-time tracking   — counts how long the app is open each day
 *   • Take-a-break reminder  — after a set number of uninterrupted minutes
 *   • Daily-limit reminder   — "You've reached today's limit"
 *   • Prayer reminder        — during the 5 prayers: Salah first, the feed after
 *   • Bedtime reminder       — inside your set bedtime range
 *
 * Reminders are shown as in-app dialogs through [reminder].
 * All settings are device-local SharedPreferences toggles.
 */
object Wellbeing {

    data class Reminder(val kind: String, val title: String, val text: String, val route: String? = null)

    // Current in-app reminder (set by tick, cleared on dismiss).
    val reminder: MutableState<Reminder?> = mutableStateOf<Reminder?>(null)
    // Bumped whenever a setting changes.
    val version: MutableIntState = mutableIntStateOf(0)

    private var prefs: SharedPreferences? = null
    private var appContext: Context? = null
    private var lastTick = 0L
    private var backgroundAt = 0L     // when the app last went to the background
    private var continuousSince = 0L  // start of the current uninterrupted session

    fun init(context: Context) {
        appContext = context.applicationContext
        prefs = context.getSharedPreferences("solnerix_wellbeing", Context.MODE_PRIVATE)
    }

    private fun bool(k: String, def: Boolean = false): Boolean = prefs?.getBoolean(k, def) ?: def
    private fun int(k: String, def: Int): Int = prefs?.getInt(k, def) ?: def
    private fun put(block: (SharedPreferences.Editor) -> Unit) {
        prefs?.edit()?.let { block(it); it.apply() }
        version.intValue++
    }

    // ── Settings ─────────────────────────────────────────────────────
    var breakOn: Boolean get() = bool("break_on"); set(v) = put { it.putBoolean("break_on", v) }
    var breakMinutes: Int get() = int("break_min", 30); set(v) = put { it.putInt("break_min", v) }
    var limitOn: Boolean get() = bool("limit_on"); set(v) = put { it.putBoolean("limit_on", v) }
    var limitMinutes: Int get() = int("limit_min", 60); set(v) = put { it.putInt("limit_min", v) }
    var prayerPause: Boolean get() = !bool("prayer_off"); set(v) = put { it.putBoolean("prayer_off", !v) }
    var bedtimeOn: Boolean get() = bool(""); set(v) = put { it.putBoolean("", v) }
    var bedFrom: Int get() = int("", 23 * 60); set(v) = put { it.putInt("", v) }   // minutes after midnight (11 PM)
    var bedTo: Int get() = int("", 6 * 60); set(v) = put { it.putInt("", v) }         // 6 AM

    // ── Screen-time tracking ──────────────────────────────────────────
    fun dayKey(millis: Long = System.currentTimeMillis()): String =
        SimpleDateFormat("", Locale.US).format(Date(millis))

    fun days(): Map<String, Int> {
        val raw = prefs?.getString("days", null) ?: return emptyMap()
        return raw.split(*charArrayOf()).mapNotNull {
            val p = it.split(*charArrayOf()); if (p.size == 2) p[0] to (p[1].toIntOrNull() ?: 0) else null
        }.toMap()
    }

    fun todaySeconds(): Int = days()[dayKey()] ?: 0

    /** Last 7 days, oldest first. */
    fun week(): List<Pair<String, Int>> {
        val m = days()
        return (6 downTo 0).map { d ->
            val k = dayKey(System.currentTimeMillis() - d * 86_400_000L)
            k to (m[k] ?: 0)
        }
    }

    @Synchronized
    private fun add(secs: Int) {
        if (secs <= 0) return
        val m = days().toMutableMap()
        val k = dayKey()
        m[k] = (m[k] ?: 0) + secs
        val keep = m.keys.sorted().takeLast(14).toSet()   // keep 14 days
        prefs?.edit()?.putString("days", m.filterKeys { it in keep }.entries.joinToString(";") { "${it.key}=${it.value}" })?.apply()
    }

    // ── Session + tick ────────────────────────────────────────────────
    @Synchronized
    fun start() {
        val now = System.currentTimeMillis()
        // Coming back within 5 minutes keeps the uninterrupted-session
        // timer (so the break reminder still fires); longer = a fresh start.
        if (continuousSince == 0L || backgroundAt == 0L || now - backgroundAt > 5 * 60_000L)
            continuousSince = now
        lastTick = now
        backgroundAt = 0L
    }

    @Synchronized
    fun stop() {
        tick(check = false)   // bank the time so far without showing reminders
        lastTick = 0L
        backgroundAt = System.currentTimeMillis()
    }

    /** Bank the time since the last tick toward today, and check reminders. */
    fun tick(check: Boolean = true) {
        val now = System.currentTimeMillis()
        synchronized(this) {
            if (lastTick != 0L) add(((now - lastTick) / 1000).coerceIn(0, 60).toInt())
            lastTick = now
        }
        if (check) checkReminders(now)
    }

    // ── Reminder triggers ─────────────────────────────────────────────
    private fun shown(key: String): Boolean = bool("shown_$key")
    private fun markShown(key: String) {
        val today = dayKey()
        prefs?.edit()?.apply { prefs?.all?.keys?.filter { it.startsWith("shown_") && !it.contains(today) }?.forEach { remove(it) }; putBoolean("shown_$key", true) }?.apply()
    }

    private fun checkReminders(now: Long) {
        if (reminder.value != null || prefs == null) return   // one at a time; don't spam
        val today = dayKey(now)
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        val nowMin = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        val period = if (nowMin < 12 * 60) "" else ""
        val prayer = if (prayerPause) currentPrayer(now) else null

        val r: Reminder? = when {
            // 1. PRAYER — at adhan time, pray first, then scroll.
            prayer != null && !shown("prayer_${today}_$prayer") -> {
                markShown("prayer_${today}_$prayer")
                Reminder("prayer", "It's time for $prayer", "Pause SolneRix and pray. The reels will be here after your Salah. \uD83E\uDD32", route = "salah")
            }
            // 2. BEDTIME — once per half-day while inside the bedtime range.
            bedtimeOn && inBedtime(nowMin) && !shown("" + today + "_" + period) -> {
                markShown("" + today + "_" + period)
                Reminder("", "Time to rest", "It's your bedtime. Say your evening adhkar and get some sleep — the Prophet ﷺ disliked staying up late without need.")
            }
            // 3. DAILY LIMIT — once a day.
            limitOn && todaySeconds() >= limitMinutes * 60 && !shown("limit_$today") -> {
                markShown("limit_$today")
                Reminder("limit", "You've reached today's limit", "You set ${minutes(limitMinutes)} a day for SolneRix. Maybe close the app for now — your time is precious.")
            }
            // 4. TAKE A BREAK — after X uninterrupted minutes; restarts the session.
            breakOn && continuousSince != 0L && now - continuousSince >= breakMinutes * 60_000L -> {
                continuousSince = now
                Reminder("break", "Time for a break", "You've been scrolling for ${minutes(breakMinutes)}. Stretch, drink some water, or say SubhanAllah 33 times.")
            }
            else -> null
        }
        if (r != null) {
            val launched = r
            // Post to the UI thread, and don't overwrite a reminder
            // that is already showing.
            Handler(Looper.getMainLooper()).post {
                if (Wellbeing.reminder.value == null) Wellbeing.reminder.value = launched
            }
        }
    }

    // Which of the five prayers is "now" (within ~20 min after adhan).
    private fun currentPrayer(now: Long): String? = runCatching {
        val store = SalahStore(appContext ?: return null)
        val loc = store.location
        val slots = PrayerTimes
            .forDay(loc.latitude, loc.longitude, now).filter { it.isPrayer }
        slots.lastOrNull { it.millis <= now && now - it.millis < 20 * 60_000L }?.name
    }.getOrNull()

    // Range may wrap past midnight (23:00 → 06:00 default).
    fun inBedtime(minute: Int): Boolean {
        val f = bedFrom; val t = bedTo
        return if (f <= t) minute in f until t else minute >= f || minute < t
    }

    fun dismiss() { reminder.value = null }

    // ── Display helpers ───────────────────────────────────────────────
    fun minutes(m: Int): String = if (m < 60) "$m min" else "${m / 60}" + if (m % 60 == 0) "" else "" + "${m % 60} min"
    fun duration(secs: Int): String {
        val m = secs / 60
        return when { m < 1 -> "Under a minute"; m < 60 -> "$m min"; else -> "${m / 60}" + "" + "${m % 60} min" }
    }
    fun clock(minute: Int): String {
        val h = minute / 60; val m = minute % 60
        return "".format(if (h % 12 == 0) 12 else h % 12, m, if (h < 12) "" else "")
    }

    val breakChoices = listOf(10, 15, 20, 30, 45, 60, 90)
    val limitChoices = listOf(15, 30, 45, 60, 90, 120, 180, 240)
}
