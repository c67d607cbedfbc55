/*
 * Keeps the user's prayer settings, location and per-day prayer records in SharedPreferences, and
 * builds day views, streaks and weekly, monthly and lifetime statistics from those records plus
 * prayer times computed for the stored location. Each record is a "STATUS|millis" string keyed by
 * a yyyyMMdd day key and a prayer name. Every record write or clear recomputes that day's point
 * values and passes them to ImanPoints. Most analytics call day() once per calendar day, and each
 * call reads the location and asks PrayerTimes for the slots again. Construction and the settings
 * setter both push the config into PrayerTimes.activeConfig, so later time calculations use the
 * stored method, madhab and overrides.
 */
package com.solnerix.app.data.salah

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.data.iman.ImanPoints
import com.solnerix.app.util.AccountScope
import com.solnerix.app.util.AsrMadhab
import com.solnerix.app.util.CalcMethod
import com.solnerix.app.util.HighLatitudeRule
import com.solnerix.app.util.PrayerConfig
import com.solnerix.app.util.PrayerLocation
import com.solnerix.app.util.PrayerSlot
import com.solnerix.app.util.PrayerTimes
import com.solnerix.app.util.defaultPrayerLocation
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Local source of truth for prayer data. Prayer status — on time, late, or
 * missed — is tracked locally (on time vs late is derived from the completion
 * timestamp against the prayer's window) and synced via ImanPoints.
 */
@Singleton
class SalahStore @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * The getter calls AccountScope.prefs on every access instead of caching the result, so each
     * read and write in this class goes through that lookup.
     */
    private val prefs: SharedPreferences
        get() = AccountScope.prefs(context, "solnerix_salah")
    /**
     * SimpleDateFormat is not thread-safe, so dayKey and parseDay lock on this one shared
     * instance. Zero-padded yyyyMMdd keys sort as strings in date order, and the comparisons
     * against trackingStart and today's key depend on that. Without a time zone set, the format
     * uses the device default, so a key names the local calendar day.
     */
    private val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    init {
        // Anchor historical tracking so days before the app's first run read
        // "not tracked" rather than "missed".
        if (!prefs.contains("tracking_start")) {
            // tracking_start is only written when absent, so the first construction fixes the
            // earliest tracked day. setRecord can later move it earlier.
            prefs.edit().putString("tracking_start", dayKey(System.currentTimeMillis())).apply()
        }
        // Loads the stored config into PrayerTimes before any times are computed, so callers that
        // never touch settings still get the saved method and overrides.
        PrayerTimes.activeConfig = settings.config
    }

    fun dayKey(millis: Long): String = synchronized(dayFormat) { dayFormat.format(Date(millis)) }

    /**
     * The key is parsed as local midnight of that day. The current time is used only when parse
     * yields null; an unparseable key makes SimpleDateFormat.parse throw ParseException instead.
     */
    fun parseDay(key: String): Long =
        synchronized(dayFormat) { dayFormat.parse(key)?.time } ?: System.currentTimeMillis()

    // -- Settings ------------------------------------------------------------

    var settings: SalahSettings
        get() {
            // Enum lookups by stored name fall back to KARACHI, HANAFI and ANGLE_BASED when the
            // key is absent or holds a name no constant matches.
            val method = CalcMethod.values().firstOrNull { it.name == prefs.getString("method", null) }
                ?: CalcMethod.KARACHI
            val madhab = AsrMadhab.values().firstOrNull { it.name == prefs.getString("madhab", null) }
                ?: AsrMadhab.HANAFI
            val highLat = HighLatitudeRule.values()
                .firstOrNull { it.name == prefs.getString("high_lat", null) }
                ?: HighLatitudeRule.ANGLE_BASED
            // Custom twilight angles default to 18 and 17. They are stored as Float and widened to
            // Double, so round-tripped values carry Float precision.
            val customFajr = prefs.getFloat("custom_fajr", 18f).toDouble()
            val customIsha = prefs.getFloat("custom_isha", 17f).toDouble()
            // Only non-zero offsets are kept. The setter writes 0 for any slot missing from the
            // map, so a missing slot and a zero offset read back the same.
            val adjustments = listOf("Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha")
                .associateWith { prefs.getInt("adj_$it", 0) }
                .filterValues { it != 0 }
            // Manual mode holds only while prayer_mode is exactly "manual"; any other or missing
            // value means automatic.
            val manual = prefs.getString("prayer_mode", "auto") == "manual"
            // Even in manual mode, an empty saved set gives null manualTimes, so the config
            // behaves as automatic. The next settings save then writes prayer_mode back as "auto".
            val manualTimes = if (manual) savedManualTimes().takeIf { it.isNotEmpty() } else null
            // Jamaat times are loaded only in manual mode. In automatic mode the stored jamaat_
            // keys stay on disk but are ignored.
            val jamaatTimes = if (manual) savedJamaatTimes() else emptyMap()
            return SalahSettings(
                config = PrayerConfig(
                    method, madhab, highLat, customFajr, customIsha, adjustments,
                    manualTimes, jamaatTimes,
                ),
                use24Hour = prefs.getBoolean("use24", false),
                enabledPrayers = prefs.getStringSet("enabled_prayers", null)?.toSet()
                    ?: PrayerTimes.prayerNames.toSet(),
                remindBeforeMinutes = prefs.getInt("remind_before", 15),
                atPrayerTime = prefs.getBoolean("at_time", true),
                jumuahReminder = prefs.getBoolean("jumuah", true),
                missedReminder = prefs.getBoolean("missed", true),
                fajrAlarm = prefs.getBoolean("fajr_alarm", false),
                vibrate = prefs.getBoolean("vibrate", true),
                sound = prefs.getBoolean("sound", true),
                dailyReminder = prefs.getBoolean("daily_reminder", true),
                dailyReminderAt = prefs.getInt("daily_reminder_at", 480),
                autoLocation = prefs.getBoolean("auto_location", true),
            )
        }
        set(value) {
            // All keys go into one Editor and are committed by the final apply(), so readers never
            // see half of a settings change in memory.
            val c = value.config
            prefs.edit()
                .putString("method", c.method.name)
                .putString("madhab", c.madhab.name)
                .putString("high_lat", c.highLatitude.name)
                .putFloat("custom_fajr", c.customFajrAngle.toFloat())
                .putFloat("custom_isha", c.customIshaAngle.toFloat())
                .apply {
                    // The enclosing apply block is Kotlin's scope function on the Editor, not
                    // Editor.apply(), so these puts join the same batch.
                    for (name in listOf("Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha")) {
                        putInt("adj_$name", c.adjustments[name] ?: 0)
                    }
                    // The mode is derived only from whether manualTimes is null. Switching to
                    // automatic leaves the manual_ and jamaat_ keys in place, and savedManualTimes
                    // still returns them later.
                    putString("prayer_mode", if (c.manualTimes != null) "manual" else "auto")
                    c.manualTimes?.let { manual ->
                        for (slot in PrayerTimes.slotNames) {
                            val min = manual[slot]
                            // Slots missing from the map are removed, so a value cleared in the UI
                            // does not come back on the next read.
                            if (min != null) putInt("manual_$slot", min) else remove("manual_$slot")
                        }
                        for (prayer in PrayerTimes.prayerNames) {
                            val min = c.jamaatTimes[prayer]
                            if (min != null) putInt("jamaat_$prayer", min)
                            else remove("jamaat_$prayer")
                        }
                    }
                }
                .putBoolean("use24", value.use24Hour)
                .putStringSet("enabled_prayers", value.enabledPrayers)
                .putInt("remind_before", value.remindBeforeMinutes)
                .putBoolean("at_time", value.atPrayerTime)
                .putBoolean("jumuah", value.jumuahReminder)
                .putBoolean("missed", value.missedReminder)
                .putBoolean("fajr_alarm", value.fajrAlarm)
                .putBoolean("vibrate", value.vibrate)
                .putBoolean("sound", value.sound)
                .putBoolean("daily_reminder", value.dailyReminder)
                .putInt("daily_reminder_at", value.dailyReminderAt)
                .putBoolean("auto_location", value.autoLocation)
                .apply()
            // Updated after the edit is queued, so times computed right after this setter already
            // use the new config.
            PrayerTimes.activeConfig = c
        }

    /** Saved manual slot minutes. */
    fun savedManualTimes(): Map<String, Int> =
        PrayerTimes.slotNames.associateWith { prefs.getInt("manual_$it", -1) }
            .filterValues { it >= 0 }

    /** Saved jamaat/iqamah minutes (prayer keys only). */
    fun savedJamaatTimes(): Map<String, Int> =
        PrayerTimes.prayerNames.associateWith { prefs.getInt("jamaat_$it", -1) }
            .filterValues { it >= 0 }

    /**
     * Reads 0 until something assigns it; the location setter does not touch it.
     */
    var locationUpdatedAt: Long
        get() = prefs.getLong("loc_updated_at", 0L)
        set(value) { prefs.edit().putLong("loc_updated_at", value).apply() }

    /**
     * Returns the fallback both for a null name and for a name enumValueOf rejects, because
     * runCatching absorbs the IllegalArgumentException.
     */
    private inline fun <reified E : Enum<E>> enumOr(name: String?, fallback: E): E =
        name?.let { runCatching { enumValueOf<E>(it) }.getOrNull() } ?: fallback

    var location: PrayerLocation
        get() {
            // The presence of loc_lat alone decides the source. Until the setter runs, the
            // location comes from the older Daily Deen store and, failing that, from
            // defaultPrayerLocation.
            if (!prefs.contains("loc_lat")) return legacyLocation() ?: defaultPrayerLocation
            return PrayerLocation(
                prefs.getFloat("loc_lat", 0f).toDouble(),
                prefs.getFloat("loc_lng", 0f).toDouble(),
                prefs.getString("loc_label", "Your location") ?: "Your location",
                false,
            )
        }
        set(value) {
            // Coordinates are stored as Float, so roughly seven significant digits survive a round
            // trip.
            prefs.edit()
                .putFloat("loc_lat", value.latitude.toFloat())
                .putFloat("loc_lng", value.longitude.toFloat())
                .putString("loc_label", value.label)
                .apply()
        }

    /** Location picked earlier in Daily Deen, if any. */
    private fun legacyLocation(): PrayerLocation? {
        // Opened directly through the Context with mode 0 (private), not through AccountScope.
        // Values are only read here and never copied into this store, so the lookup repeats on
        // every location read until the setter runs.
        val old = context.getSharedPreferences("solnerix_daily_deen", 0)
        if (!old.contains("loc_lat")) return null
        return PrayerLocation(
            old.getFloat("loc_lat", 0f).toDouble(),
            old.getFloat("loc_lng", 0f).toDouble(),
            old.getString("loc_label", "Your location") ?: "Your location",
            false,
        )
    }

    // -- Records -------------------------------------------------------------

    private fun rkey(day: String, prayer: String) = "r_${day}_$prayer"

    /**
     * Returns null when no record exists or the status name matches no constant. A missing or
     * non-numeric timestamp becomes 0, so "ON_TIME|abc" reads as ON_TIME with completedAt 0.
     */
    fun record(day: String, prayer: String): Pair<PrayerStatus, Long>? {
        val raw = prefs.getString(rkey(day, prayer), null) ?: return null
        val parts = raw.split("|")
        val status = PrayerStatus.entries.firstOrNull { it.name == parts.getOrNull(0) } ?: return null
        return status to (parts.getOrNull(1)?.toLongOrNull() ?: 0L)
    }

    /**
     * Overwrites any earlier record for the same day and prayer. Nothing ties status to
     * completedAt, so callers choose both.
     */
    fun setRecord(day: String, prayer: String, status: PrayerStatus, completedAt: Long) {
        prefs.edit().putString(rkey(day, prayer), "${status.name}|$completedAt").apply()
        // A record for a day before the anchor pulls tracking_start back, so that day and any
        // later unrecorded past prayers show MISSED instead of NOT_TRACKED.
        if (day < trackingStart) prefs.edit().putString("tracking_start", day).apply()
        // parseDay turns the key back into local midnight, so the points are recomputed for the
        // whole recorded day.
        syncIman(parseDay(day))
    }

    fun clearRecord(day: String, prayer: String) {
        // tracking_start is never moved forward here. A cleared past prayer therefore reads as
        // MISSED again, not as NOT_TRACKED.
        prefs.edit().remove(rkey(day, prayer)).apply()
        syncIman(parseDay(day))
    }

    /** Per-prayer deen-points contributions for a day (salah_* keys). */
    fun imanValues(dayMillis: Long, now: Long = System.currentTimeMillis()): Map<String, Int> {
        // Worked case: Fajr recorded ON_TIME, Dhuhr past its window with no record, the rest
        // upcoming, gives salah_Fajr 2, salah_Dhuhr -2 and 0 for the others. With nothing recorded
        // that day, every unrecorded MISSED prayer scores 0.
        val entries = day(dayMillis, now)
        val dayStarted = entries.any { it.recorded }
        return entries.associate { e ->
            "salah_${e.prayer}" to when {
                e.status.isDone() -> 2
                // Missed only penalizes once logging has actually started that day.
                e.status == PrayerStatus.MISSED && (e.recorded || dayStarted) -> -2
                else -> 0
            }
        }
    }

    fun syncIman(dayMillis: Long) {
        // Values are computed against the current time, so prayers still upcoming or in progress
        // contribute 0 until a later sync.
        ImanPoints.set(dayKey(dayMillis), imanValues(dayMillis))
    }

    /**
     * Steps back in fixed 24-hour blocks from now rather than by calendar day.
     */
    fun syncImanRecent(now: Long = System.currentTimeMillis()) {
        // Re-sync today and the two previous days.
        for (off in 0 until 3) syncIman(now - off * 86_400_000L)
    }

    /** Mark complete at [at]: on time inside the window, late otherwise. */
    fun markPrayed(prayer: String, dayMillis: Long = System.currentTimeMillis(), at: Long = System.currentTimeMillis()): PrayerStatus {
        // A completion exactly at the window end counts as on time. The window end comes from
        // PrayerTimes.endOf, not from the slot boundaries that day() uses.
        val loc = location
        val end = PrayerTimes.endOf(prayer, loc.latitude, loc.longitude, dayMillis)
        val status = if (at <= end) PrayerStatus.ON_TIME else PrayerStatus.LATE
        setRecord(dayKey(dayMillis), prayer, status, at)
        return status
    }

    /** Earliest day that has app tracking data; earlier days are "not tracked". */
    val trackingStart: String
        get() = prefs.getString("tracking_start", dayKey(System.currentTimeMillis()))!!

    /** Import-once bridge from legacy flag-based data for a single day (on time). */
    fun importLegacy(day: String, prayers: Set<String>) {
        // Prayers that already have a record are skipped, so repeating the import never overwrites
        // real data.
        if (prayers.isEmpty()) return
        val loc = location
        val dayStart = parseDay(day)
        val computed = PrayerTimes.forDay(loc.latitude, loc.longitude, dayStart)
        for (prayer in prayers) {
            if (record(day, prayer) != null) continue
            // If the computed slots lack the prayer, local midnight stands in as its start. The
            // timestamp is set ten minutes after the start.
            val start = computed.firstOrNull { it.name == prayer }?.millis ?: dayStart
            // Each setRecord call runs syncIman again, so importing n prayers recomputes the day's
            // points n times.
            setRecord(day, prayer, PrayerStatus.ON_TIME, start + 10 * 60_000L)
        }
    }

    // -- Day view ------------------------------------------------------------

    fun day(dayMillis: Long, now: Long = System.currentTimeMillis()): List<PrayerEntry> {
        // Each prayer's window runs from its slot start to the next slot's start: Fajr to Sunrise,
        // Dhuhr to Asr, Asr to Maghrib, Maghrib to Isha. Any other name, in practice Isha, ends at
        // endOf("Isha").
        val loc = location
        val dayKey = dayKey(dayMillis)
        val slots = PrayerTimes.forDay(loc.latitude, loc.longitude, dayMillis)
        val nextFajr = PrayerTimes.endOf("Isha", loc.latitude, loc.longitude, dayMillis)
        // String comparison of zero-padded day keys, so it follows date order.
        val tracked = dayKey >= trackingStart

        return PrayerTimes.prayerNames.map { name ->
            val start = start(slots, name)
            val end = when (name) {
                "Fajr" -> start(slots, "Sunrise")
                "Dhuhr" -> start(slots, "Asr")
                "Asr" -> start(slots, "Maghrib")
                "Maghrib" -> start(slots, "Isha")
                else -> nextFajr
            }
            val rec = record(dayKey, name)
            // A stored record always wins over the clock. Otherwise, with now between Dhuhr start
            // and Asr start, Dhuhr is NOW, Asr UPCOMING and an unrecorded Fajr MISSED, or
            // NOT_TRACKED before the anchor.
            val status = when {
                rec != null -> rec.first
                now < start -> PrayerStatus.UPCOMING
                now < end -> PrayerStatus.NOW
                tracked -> PrayerStatus.MISSED
                else -> PrayerStatus.NOT_TRACKED
            }
            PrayerEntry(name, dayKey, start, end, status, rec?.second, rec != null)
        }
    }

    /**
     * first {} throws NoSuchElementException if PrayerTimes returns no slot with that name.
     */
    private fun start(slots: List<PrayerSlot>, name: String): Long =
        slots.first { it.name == name }.millis

    /**
     * Reads only stored records and computes no prayer times, so the streak and week loops avoid
     * the cost of day().
     */
    fun doneCount(dayMillis: Long): Int {
        val key = dayKey(dayMillis)
        return PrayerTimes.prayerNames.count { prayer ->
            record(key, prayer)?.first?.isDone() == true
        }
    }

    fun completedOn(dayMillis: Long): Set<String> {
        val key = dayKey(dayMillis)
        return PrayerTimes.prayerNames.filter { record(key, it)?.first?.isDone() == true }.toSet()
    }

    // -- Streak --------------------------------------------------------------

    fun currentStreak(now: Long = System.currentTimeMillis()): Int {
        // A day counts toward the streak with five or more done records. If today has not reached
        // five yet, counting starts from yesterday so an unfinished today does not break the
        // streak. Example: today 3, yesterday 5, the day before 5, then 4 gives 2.
        val day = Calendar.getInstance().apply { timeInMillis = now }
        if (doneCount(day.timeInMillis) < 5) day.add(Calendar.DAY_OF_YEAR, -1)
        var streak = 0
        var guard = 0
        // The guard stops the walk after 5000 days even if every day qualifies.
        while (doneCount(day.timeInMillis) >= 5 && guard < 5000) {
            streak++
            guard++
            day.add(Calendar.DAY_OF_YEAR, -1)
        }
        // Side effect: every streak computation may raise the stored best, so bestStreak stays
        // current without separate bookkeeping.
        if (streak > prefs.getInt("best_streak", 0)) prefs.edit().putInt("best_streak", streak).apply()
        return streak
    }

    /**
     * currentStreak may write best_streak, but the stored value is read first; maxOf returns the
     * right answer either way.
     */
    fun bestStreak(): Int = maxOf(prefs.getInt("best_streak", 0), currentStreak())

    // -- Analytics -----------------------------------------------------------

    /** Seven-day (Mon..Sun) grid for the week containing [now]. */
    fun week(now: Long = System.currentTimeMillis()): List<WeekDayState> {
        val today = dayKey(now)
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        cal.firstDayOfWeek = Calendar.MONDAY
        // With Monday as the first day of the week, this moves within the current week. If the
        // result still lands after today, the check below steps back seven days so the grid always
        // starts on or before today.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        if (dayKey(cal.timeInMillis) > today) cal.add(Calendar.DAY_OF_YEAR, -7)
        return listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun").map { label ->
            val key = dayKey(cal.timeInMillis)
            // Days after today are flagged through the key comparison; their counts come from
            // stored records only.
            val state = WeekDayState(label, key, doneCount(cal.timeInMillis), key == today, key > today)
            cal.add(Calendar.DAY_OF_YEAR, 1)
            state
        }
    }

    fun monthly(now: Long = System.currentTimeMillis()): MonthlyStats {
        // Starts on the 1st of now's month, keeping now's time of day, and walks forward until
        // today or the month changes.
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.DAY_OF_MONTH, 1)
        }
        val todayKey = dayKey(now)
        val doneByWeek = IntArray(5)
        val countByWeek = IntArray(5)
        val doneByPrayer = HashMap<String, Int>()
        val countByPrayer = HashMap<String, Int>()
        var done = 0
        var counted = 0
        var perfect = 0
        var tracked = 0
        val month = cal.get(Calendar.MONTH)
        while (dayKey(cal.timeInMillis) <= todayKey && cal.get(Calendar.MONTH) == month) {
            val key = dayKey(cal.timeInMillis)
            // Days 1–7 fall in bucket 0, 8–14 in 1, and so on; days 29–31 are clamped into bucket
            // 4 so the five-slot arrays never overflow.
            val weekIndex = (((cal.get(Calendar.DAY_OF_MONTH) - 1) / 7).coerceAtMost(4))
            if (key >= trackingStart) {
                tracked++
                var dayDone = 0
                for (entry in day(cal.timeInMillis, now)) {
                    // Only done and MISSED entries enter the denominator, so UPCOMING, NOW and
                    // NOT_TRACKED prayers neither help nor hurt the percentage.
                    if (entry.status.isDone() || entry.status == PrayerStatus.MISSED) {
                        counted++
                        countByWeek[weekIndex]++
                        countByPrayer[entry.prayer] = (countByPrayer[entry.prayer] ?: 0) + 1
                    }
                    if (entry.status.isDone()) {
                        done++
                        doneByWeek[weekIndex]++
                        dayDone++
                        doneByPrayer[entry.prayer] = (doneByPrayer[entry.prayer] ?: 0) + 1
                    }
                }
                // A day with five or more done prayers counts as a full day.
                if (dayDone >= 5) perfect++
            }
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        // Weekly rates are listed only up to the bucket containing now, so a month on its 10th day
        // yields two values.
        val currentWeek = (((Calendar.getInstance().apply { timeInMillis = now }.get(Calendar.DAY_OF_MONTH) - 1) / 7).coerceAtMost(4))
        return MonthlyStats(
            completed = done,
            due = counted,
            percent = if (counted == 0) 0 else done * 100 / counted,
            fullDays = perfect,
            daysSoFar = tracked,
            weekly = (0..currentWeek).map { i ->
                if (countByWeek[i] == 0) 0 else doneByWeek[i] * 100 / countByWeek[i]
            },
            perPrayer = PrayerTimes.prayerNames.associateWith { name ->
                val c = countByPrayer[name] ?: 0
                // Integer division floors the rate: 7 done of 9 counted gives 77.
                if (c == 0) 0 else (doneByPrayer[name] ?: 0) * 100 / c
            },
        )
    }

    fun lifetime(now: Long = System.currentTimeMillis()): LifetimeStats {
        // Starts at local midnight of the anchor day, so every walked day counts as tracked.
        val cal = Calendar.getInstance().apply { timeInMillis = parseDay(trackingStart) }
        val todayKey = dayKey(now)
        var counted = 0
        var onTime = 0
        var late = 0
        var missed = 0
        val doneByPrayer = HashMap<String, Int>()
        val countByPrayer = HashMap<String, Int>()
        var daysTracked = 0
        var guard = 0
        // Stops at today's key, or after 3660 days.
        while (dayKey(cal.timeInMillis) <= todayKey && guard < 3660) {
            daysTracked++
            guard++
            for (entry in day(cal.timeInMillis, now)) {
                when (entry.status) {
                    PrayerStatus.ON_TIME -> { counted++; onTime++ }
                    PrayerStatus.LATE -> { counted++; late++ }
                    PrayerStatus.MISSED -> { counted++; missed++ }
                    else -> Unit
                }
                // Only ON_TIME, LATE and MISSED count toward per-prayer rates, matching the totals
                // above.
                if (entry.status == PrayerStatus.ON_TIME || entry.status == PrayerStatus.LATE ||
                    entry.status == PrayerStatus.MISSED
                ) {
                    countByPrayer[entry.prayer] = (countByPrayer[entry.prayer] ?: 0) + 1
                    if (entry.status.isDone()) {
                        doneByPrayer[entry.prayer] = (doneByPrayer[entry.prayer] ?: 0) + 1
                    }
                }
            }
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        // Computing the streak fields walks backwards through days again, and bestStreak calls
        // currentStreak once more.
        return LifetimeStats(
            completed = onTime + late,
            total = counted,
            onTime = onTime,
            late = late,
            missed = missed,
            currentStreak = currentStreak(now),
            bestStreak = bestStreak(),
            trackingDays = daysTracked,
            perPrayer = PrayerTimes.prayerNames.associateWith { name ->
                val c = countByPrayer[name] ?: 0
                if (c == 0) 0 else (doneByPrayer[name] ?: 0) * 100 / c
            },
        )
    }

    /** Most recent recorded prayers, newest first. */
    fun recent(limit: Int = 10, now: Long = System.currentTimeMillis()): List<PrayerEntry> {
        // Walks backwards from now one calendar day at a time, at most 60 days and never before
        // the anchor day.
        val out = mutableListOf<PrayerEntry>()
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        var guard = 0
        while (out.size < limit && guard < 60 && dayKey(cal.timeInMillis) >= trackingStart) {
            // Entries within a day are sorted newest first by completion time, or by window start
            // when it is missing. Days are appended from newest to oldest.
            out += day(cal.timeInMillis, now)
                .filter { it.recorded }
                .sortedByDescending { it.completedAt ?: it.start }
            cal.add(Calendar.DAY_OF_YEAR, -1)
            guard++
        }
        // A day can push the list past the limit, so the result is trimmed here.
        return out.take(limit)
    }

    /** Day-by-day history descending from [fromMillis] down to [toMillis]. */
    fun history(fromMillis: Long, toMillis: Long, now: Long = System.currentTimeMillis()): List<Pair<Long, List<PrayerEntry>>> {
        val out = mutableListOf<Pair<Long, List<PrayerEntry>>>()
        val cal = Calendar.getInstance().apply { timeInMillis = fromMillis }
        var guard = 0
        // The one-minute slack still includes a day whose timestamp falls just before toMillis. At
        // most 400 days are returned.
        while (cal.timeInMillis >= toMillis - 60_000L && guard < 400) {
            // Each pair holds the stepped timestamp, which keeps fromMillis's time of day, not
            // midnight.
            out += cal.timeInMillis to day(cal.timeInMillis, now)
            cal.add(Calendar.DAY_OF_YEAR, -1)
            guard++
        }
        return out
    }

    // -- Adhkar favorites ----------------------------------------------------

    fun isFavoriteDua(id: String): Boolean = prefs.getStringSet("fav_duas", emptySet())!!.contains(id)

    /**
     * Copies the stored set, because the instance returned by getStringSet must not be modified.
     */
    fun favoriteDuas(): Set<String> = prefs.getStringSet("fav_duas", emptySet())!!.toSet()

    fun toggleFavoriteDua(id: String): Set<String> {
        val next = favoriteDuas().toMutableSet()
        // add returns false when the id is already present, so one call switches between adding
        // and removing.
        if (!next.add(id)) next.remove(id)
        // A new set instance is stored instead of the one that was read, so the change is not lost
        // when SharedPreferences compares it with the stored value.
        prefs.edit().putStringSet("fav_duas", next).apply()
        return next
    }

    /**
     * Defaults to 0 and holds whatever value was last assigned, without range checks.
     */
    var wuduProgress: Int
        get() = prefs.getInt("wudu_step", 0)
        set(value) { prefs.edit().putInt("wudu_step", value).apply() }
}
