package com.solnerix.app.util

import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.tan

object PrayerTimes {

    val prayerNames = listOf("Fajr", "Dhuhr", "Asr", "Maghrib", "Isha")

    /** Every slot computed for a day, in chronological order. */
    val slotNames = listOf("Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha")

    /** Sun depression in degrees at sunrise and sunset: refraction plus half the sun's diameter. */
    private const val HORIZON = 0.833

    /** The active mosque's config. [forDay] and [jamaat] default to it. */
    @Volatile
    var activeConfig: PrayerConfig = PrayerConfig()

    /**
     * Jamaat time for a prayer on a day. Null unless the config has manual
     * times and a fixed jamaat for that prayer.
     */
    fun jamaat(
        prayer: String,
        dayMillis: Long = System.currentTimeMillis(),
        config: PrayerConfig = activeConfig
    ): Long? {
        if (config.manualTimes == null) return null
        val fixed = config.jamaatTimes[prayer] ?: return null
        return atClock(dayMillis, fixed)
    }

    /**
     * Check a set of manual azan minutes (one per [slotNames] entry) plus
     * jamaat minutes. Returns null when valid, otherwise a
     * human-readable reason.
     */
    fun validateManual(times: Map<String, Int>, jamaat: Map<String, Int>): String? {
        // This guarantees every slot exists, which makes the `!!` reads below hold. The first
        // missing slot in [slotNames] order is reported.
        slotNames.firstOrNull { times[it] == null }?.let { return "Set a time for $it." }
        // Azans must advance through the day.
        for (i in 1 until slotNames.size) {
            val prev = slotNames[i - 1]
            val name = slotNames[i]
            // Strict comparison, so two slots at the same minute are rejected.
            if (times[name]!! <= times[prev]!!) return "$name must come after $prev."
        }
        // Jamaat must land after its azan and before azan-of-next (or midnight, for Isha).
        for (prayer in prayerNames) {
            val j = jamaat[prayer] ?: continue
            val origin = times[prayer]!!
            // A jamaat exactly at its azan is allowed, but one at the ceiling is not.
            if (j < origin) return "$prayer jamaat can't be before $prayer starts."
            val ceiling = when (prayer) {
                "Fajr" -> times["Sunrise"]!!
                "Dhuhr" -> times["Asr"]!!
                "Asr" -> times["Maghrib"]!!
                "Maghrib" -> times["Isha"]!!
                else -> 24 * 60
            }
            if (j >= ceiling) return "$prayer jamaat must be before ${if (prayer == "Isha") "midnight" else "the next prayer"}."
        }
        return null
    }

    /**
     * Prayer times for a day at a location. [dayMillis] may be any moment in
     * the target day. Manual times, if set, replace the computed azans.
     */
    fun forDay(
        latitude: Double,
        longitude: Double,
        dayMillis: Long,
        timeZone: TimeZone = TimeZone.getDefault(),
        config: PrayerConfig = activeConfig
    ): List<PrayerSlot> {
        val cal = Calendar.getInstance(timeZone).apply { timeInMillis = dayMillis }
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)

        // The offset at this instant, daylight saving included. For example, 19,800,000 ms gives
        // 5.5 hours.
        val timezone = timeZone.getOffset(dayMillis) / 3_600_000.0
        // Shifts the date by longitude so the sun formulas give hours of local solar time. At 45°E
        // that is 45/360 = 0.125 day earlier; [localOffset] undoes it later.
        val jDate = julian(year, month, day) - longitude / (15 * 24)

        val fajrAngle = if (config.method == CalcMethod.CUSTOM) config.customFajrAngle else config.method.fajrAngle
        val ishaAngle = if (config.method == CalcMethod.CUSTOM) config.customIshaAngle else config.method.ishaAngle
        val asrFactor = config.madhab.shadowFactor

        // Two passes: the second refines each time using the first pass's estimates.
        var times = doubleArrayOf(5.0, 6.0, 12.0, 13.0, 18.0, 18.0, 18.0)
        // Each pass reads the sun's position at the previous estimate, starting from the rough
        // hour guesses above.
        repeat(2) {
            val fajr = sunAngleTime(jDate, latitude, fajrAngle, times[0], ccw = true)
            val sunrise = sunAngleTime(jDate, latitude, HORIZON, times[1], ccw = true)
            val dhuhr = midDay(jDate, times[2])
            val asr = asrTime(jDate, latitude, asrFactor, times[3])
            val sunset = sunAngleTime(jDate, latitude, HORIZON, times[4], ccw = false)
            // The method's own Maghrib angle, else the sunset horizon.
            val maghribAngle = config.method.maghribAngle
            // Without a method angle this equals sunset.
            val maghrib = sunAngleTime(jDate, latitude, maghribAngle ?: HORIZON, times[5], ccw = false)
            // Interval-minute Isha is added to Maghrib after the passes.
            val isha = if (config.method.ishaMinutes > 0) {
                // Interval Isha keeps its guess here, so the Isha angle is unused.
                times[6]
            } else {
                sunAngleTime(jDate, latitude, ishaAngle, times[6], ccw = false)
            }
            times = doubleArrayOf(fajr, sunrise, dhuhr, asr, sunset, maghrib, isha)
        }

        var fajr = times[0]
        val sunrise = times[1]
        val dhuhr = times[2]
        val asr = times[3]
        var maghrib = times[5]
        var isha = if (config.method.ishaMinutes > 0) maghrib + config.method.ishaMinutes / 60.0 else times[6]
        // The night on either side of the day's sunset: the span high-latitude
        // portioning divides. With a 24h polar day or night it isn't a usable
        // night, so no rule applies and raw values (NaN included) pass through.
        val sunset = times[4]
        // With sunrise at 6 and sunset at 18 this is 12 hours. If either is NaN the night is NaN,
        // and portioning is skipped.
        val night = 24.0 - (sunset - sunrise)
        if (config.highLatitude != HighLatitudeRule.NONE && !night.isNaN()) {
            val fajrPortion = portion(config, night, fajrAngle)
            // Fajr moves only when it is missing or earlier than the portion allows. With an 18°
            // angle and a 6h night, the angle rule gives 0.3 × 6 = 1.8h before sunrise.
            if (fajr.isNaN() || sunrise - fajr > fajrPortion) fajr = sunrise - fajrPortion
            // Interval-minute Isha is fixed clock time after Maghrib, part of
            // the method itself — only angle-based Isha gets portioned.
            if (config.method.ishaMinutes == 0) {
                val ishaPortion = portion(config, night, ishaAngle)
                // Measured from sunset, not from Maghrib, so a later Maghrib angle doesn't widen
                // the limit.
                if (isha.isNaN() || isha - sunset > ishaPortion) isha = sunset + ishaPortion
            }
        }
        if (maghrib.isNaN()) maghrib = sunset
        // Used only when no rule applied, or when portioning still left NaN. If sunrise itself is
        // NaN, this stays NaN.
        if (fajr.isNaN()) fajr = sunrise - 1.5
        if (isha.isNaN()) isha = maghrib + 1.5

        // Converts solar hours to zone clock hours. With a +3h offset at 45°E this is 3 − 3 = 0;
        // at 0° longitude it would be +3.
        val localOffset = timezone - longitude / 15.0
        cal.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Start of the day, shifted so that clock hours in the [timezone] offset land on the right instant.
        val midnight = cal.timeInMillis + timeZone.getOffset(cal.timeInMillis) - timeZone.getOffset(dayMillis)

        fun timeAt(name: String, hours: Double, extra: Int): Long =
            midnight +
                ((hours + localOffset) * 60).toLong() * 60_000L +
                extra * 60_000L +
                (config.adjustments[name] ?: 0) * 60_000L

        // Dhuhr and Maghrib are placed one minute later.
        val slots = listOf(
            PrayerSlot("Fajr", timeAt("Fajr", fajr, 0)),
            PrayerSlot("Sunrise", timeAt("Sunrise", sunrise, 0), isPrayer = false),
            PrayerSlot("Dhuhr", timeAt("Dhuhr", dhuhr, 1)),
            PrayerSlot("Asr", timeAt("Asr", asr, 0)),
            PrayerSlot("Maghrib", timeAt("Maghrib", maghrib, 1)),
            PrayerSlot("Isha", timeAt("Isha", isha, 0))
        )

        // Slots missing from the manual map keep their computed time.
        val manual = config.manualTimes ?: return slots
        return slots.map { slot ->
            val fixed = manual[slot.name] ?: return@map slot
            // A manual time replaces the whole value, so per-slot adjustments and the one-minute
            // shift don't apply to it.
            slot.copy(millis = atClock(dayMillis, fixed, timeZone))
        }
    }

    /** The share of the night a high-latitude rule allots to a prayer. */
    private fun portion(config: PrayerConfig, night: Double, angle: Double): Double = when (config.highLatitude) {
        // For a 9h night, the middle-of-night rule gives 4.5h and one-seventh gives about 1.29h.
        HighLatitudeRule.MIDDLE_OF_NIGHT -> 0.5
        HighLatitudeRule.ONE_SEVENTH -> 1.0 / 7
        else -> angle / 60.0
    } * night

    /** Millis at a clock time (minutes past midnight), on the same day as [dayMillis]. */
    fun atClock(dayMillis: Long, minutes: Int, timeZone: TimeZone = TimeZone.getDefault()): Long =
        Calendar.getInstance(timeZone).apply {
            // The hour is clamped to 0..23 while the minute is minutes % 60. For 0..1439 the
            // result is that clock time on this day; 1440 gives 23:00.
            timeInMillis = dayMillis
            set(Calendar.HOUR_OF_DAY, (minutes / 60).coerceIn(0, 23))
            set(Calendar.MINUTE, minutes % 60)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    /** The next prayer after [now], rolling into tomorrow's Fajr when needed. */
    fun next(latitude: Double, longitude: Double, now: Long = System.currentTimeMillis()): PrayerSlot {
        // Uses the default time zone and [activeConfig]. Sunrise is excluded, so after Isha this
        // rolls to tomorrow's Fajr.
        val today = forDay(latitude, longitude, now).filter { it.isPrayer }
        return today.firstOrNull { it.millis > now }
            ?: forDay(latitude, longitude, now + 24 * 60 * 60_000L).first { it.isPrayer }
    }

    /** The prayer currently in progress — the most recent boundary at or before [now]. */
    fun current(latitude: Double, longitude: Double, now: Long = System.currentTimeMillis()): PrayerSlot? =
        forDay(latitude, longitude, now).filter { it.isPrayer }.lastOrNull { it.millis <= now }

    /**
     * When a prayer's window closes — the start of the prayer that follows it
     * by the calendar (Fajr runs until sunrise, Isha runs until the next
     * Fajr). For the simple prayers this is the next slot in [forDay], so it
     * follows the same (possibly manual) timetable; only Isha has to cross
     * into tomorrow.
     */
    fun endOf(prayer: String, latitude: Double, longitude: Double, dayMillis: Long): Long =
        when (prayer) {
            "Fajr" -> forDay(latitude, longitude, dayMillis).first { it.name == "Sunrise" }.millis
            "Dhuhr" -> forDay(latitude, longitude, dayMillis).first { it.name == "Asr" }.millis
            "Asr" -> forDay(latitude, longitude, dayMillis).first { it.name == "Maghrib" }.millis
            "Maghrib" -> forDay(latitude, longitude, dayMillis).first { it.name == "Isha" }.millis
            // Isha runs to tomorrow's Fajr.
            else -> forDay(latitude, longitude, Calendar.getInstance().apply {
                timeInMillis = dayMillis
                add(Calendar.DAY_OF_YEAR, 1)
            }.timeInMillis).first { it.name == "Fajr" }.millis
        }

    /** Time at which the sun reaches [angle] degrees below the horizon; [ccw] = before solar noon, else after. */
    private fun sunAngleTime(jDate: Double, lat: Double, angle: Double, time: Double, ccw: Boolean): Double {
        val declination = sunPosition(jDate + time / 24).first
        val noon = midDay(jDate, time)
        val cosHour = (-dsin(angle) - dsin(declination) * dsin(lat)) /
            (dcos(declination) * dcos(lat))
        // The sun never reaches this angle on this day, which happens in polar day or night and at
        // high-latitude summer twilight.
        if (cosHour < -1 || cosHour > 1) return Double.NaN
        val hour = darccos(cosHour) / 15.0
        return noon + if (ccw) -hour else hour
    }

    /**
     * Asr: the time an object's shadow reaches `factor` times its length plus
     * its noon shadow, expressed as a sun angle for [sunAngleTime].
     */
    private fun asrTime(jDate: Double, lat: Double, factor: Double, time: Double): Double {
        val declination = sunPosition(jDate + time / 24).first
        // The result is the sun's altitude, negated because [sunAngleTime] takes a depression.
        // With factor 1 and latitude equal to declination, darccot(1) gives 45° above the horizon.
        val shadowAngle = -darccot(factor + dtan(abs(lat - declination)))
        return sunAngleTime(jDate, lat, shadowAngle, time, ccw = false)
    }

    private fun midDay(jDate: Double, time: Double): Double {
        val equationOfTime = sunPosition(jDate + time / 24).second
        // Wraps into [0, 24).
        return fixHour(12 - equationOfTime)
    }

    /** Returns (declination in degrees, equation of time in hours). */
    private fun sunPosition(jd: Double): Pair<Double, Double> {
        val d = jd - 2451545.0
        val g = fixAngle(357.529 + 0.98560028 * d)
        val q = fixAngle(280.459 + 0.98564736 * d)
        val l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g))
        val e = 23.439 - 0.00000036 * d
        val ra = darctan2(dcos(e) * dsin(l), dcos(l)) / 15.0
        val eqt = q / 15.0 - fixHour(ra)
        val declination = darcsin(dsin(e) * dsin(l))
        return declination to eqt
    }

    /** Julian date at 0h of the given calendar date. */
    private fun julian(year: Int, month: Int, day: Int): Double {
        val y = if (month <= 2) year - 1 else year
        val m = if (month <= 2) month + 12 else month
        val a = floor(y / 100.0)
        val b = 2 - a + floor(a / 4.0)
        // For 1 January 2000 this gives 2451544.5.
        return floor(365.25 * (y + 4716)) + floor(30.6001 * (m + 1)) + day + b - 1524.5
    }

    // Degree-based trig.
    private fun dsin(d: Double) = sin(Math.toRadians(d))
    private fun dcos(d: Double) = cos(Math.toRadians(d))
    private fun dtan(d: Double) = tan(Math.toRadians(d))
    private fun darcsin(x: Double) = Math.toDegrees(asin(x))
    private fun darccos(x: Double) = Math.toDegrees(acos(x))
    private fun darctan2(y: Double, x: Double) = Math.toDegrees(atan2(y, x))
    /**
     * For x = 0, 1/x is infinite and the result is 90°.
     */
    private fun darccot(x: Double) = Math.toDegrees(atan(1 / x))

    /**
     * Wraps into [0, 360), so −30 becomes 330.
     */
    private fun fixAngle(a: Double) = a - 360 * floor(a / 360)
    private fun fixHour(a: Double) = a - 24 * floor(a / 24)
}
