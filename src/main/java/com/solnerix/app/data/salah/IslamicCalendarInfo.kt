package com.solnerix.app.data.salah

val hijriMonthNames = listOf(
    "Muharram", "Safar", "Rabi' al-Awwal", "Rabi' al-Thani",
    "Jumada al-Ula", "Jumada al-Akhirah", "Rajab", "Sha'ban",
    "Ramadan", "Shawwal", "Dhu al-Qi'dah", "Dhu al-Hijjah",
)

/** The well-known occasions, each on a fixed Hijri date. */
val islamicEvents = listOf(
    IslamicEvent("Islamic New Year", "1 Muharram, the start of the Hijri year", 1, 1),
    IslamicEvent("Day of Ashura", "10 Muharram, a recommended day of fasting", 1, 10),
    IslamicEvent("Mawlid an-Nabi", "12 Rabi' al-Awwal, observed in many countries", 3, 12),
    IslamicEvent("Isra and Mi'raj", "27 Rajab, the Night Journey", 7, 27),
    IslamicEvent("Shab-e-Barat", "15 Sha'ban, the middle of Sha'ban", 8, 15),
    IslamicEvent("Ramadan begins", "1 Ramadan, the month of fasting", 9, 1),
    IslamicEvent("Laylat al-Qadr (likely)", "27 Ramadan; seek it in the last ten odd nights", 9, 27),
    IslamicEvent("Eid al-Fitr", "1 Shawwal, the festival after Ramadan", 10, 1),
    IslamicEvent("Day of Arafah", "9 Dhu al-Hijjah, a great day of fasting and dua", 12, 9),
    IslamicEvent("Eid al-Adha", "10 Dhu al-Hijjah, the festival of sacrifice", 12, 10),
)

/** Hijri-date and calendar helpers backed by the platform's Islamic (Umm al-Qura) calendar. */
object IslamicCalendarInfo {

    /** The Hijri date at [millis], or null if the platform's Islamic calendar is unavailable. */
    fun hijri(millis: Long = System.currentTimeMillis()): HijriDate? = try {
        val cal = android.icu.util.IslamicCalendar(
            android.icu.util.ULocale("en@calendar=islamic-umalqura"),
        )
        cal.setCalculationType(android.icu.util.IslamicCalendar.CalculationType.ISLAMIC_UMALQURA)
        cal.timeInMillis = millis
        // ICU MONTH is 0-based, so Ramadan reads 8 and becomes 9 here.
        HijriDate(
            cal.get(android.icu.util.Calendar.DATE),
            cal.get(android.icu.util.Calendar.MONTH) + 1,
            cal.get(android.icu.util.Calendar.YEAR),
        )
    } catch (e: Exception) {
        // Any failure yields null. isRamadan then answers false and eventToday answers null.
        null
    }

    /** True if [millis] falls on a Friday (Jumu'ah). */
    fun isFriday(millis: Long = System.currentTimeMillis()): Boolean {
        val cal = java.util.Calendar.getInstance().apply { timeInMillis = millis }
        return cal.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.FRIDAY
    }

    /** True during Ramadan (Hijri month 9). */
    fun isRamadan(millis: Long = System.currentTimeMillis()): Boolean =
        hijri(millis)?.month == 9

    /** The named occasion that falls on the Hijri date at [millis], or null. */
    fun eventToday(millis: Long = System.currentTimeMillis()): IslamicEvent? {
        val today = hijri(millis) ?: return null
        return islamicEvents.firstOrNull { it.hijriMonth == today.month && it.hijriDay == today.day }
    }

    /**
     * Upcoming occasions within the next ~12 months, in order. Each entry carries
     * how many days away it is (0 means today). Scans day by day.
     */
    fun upcoming(from: Long = System.currentTimeMillis(), limit: Int = 10): List<UpcomingEvent> {
        val out = mutableListOf<UpcomingEvent>()
        val seen = HashSet<String>() // a fixed-date event can repeat across two Hijri years
        val cal = java.util.Calendar.getInstance().apply { timeInMillis = from }
        // 0..370 spans 371 days, longer than a Hijri year, so every fixed-date event is reached at
        // least once.
        for (offset in 0..370) {
            // If the calendar is unavailable, the scan ends and whatever was found so far is
            // returned.
            val h = hijri(cal.timeInMillis) ?: break
            val ev = islamicEvents.firstOrNull { it.hijriMonth == h.month && it.hijriDay == h.day }
            // Only the first occurrence of each event name is kept, so a date that comes round
            // again near the end of the scan is skipped.
            if (ev != null && seen.add(ev.name)) out.add(UpcomingEvent(ev, cal.timeInMillis, offset))
            // The check comes after adding. With limit 0 the loop stops on the first pass and
            // returns an empty list.
            if (out.size >= limit) break
            cal.add(java.util.Calendar.DAY_OF_YEAR, 1)
        }
        return out.sortedBy { it.daysAway }
    }

    /** A short label for the header: today's event, else the Ramadan day, else a Friday greeting, else null. */
    fun badge(millis: Long = System.currentTimeMillis()): String? {
        // An event takes priority, so 27 Ramadan shows the Laylat al-Qadr name, not "Ramadan day
        // 27".
        eventToday(millis)?.let { return it.name }
        hijri(millis)?.let { if (it.month == 9) return "Ramadan day ${it.day}" }
        if (isFriday(millis)) return "Jumu'ah Mubarak"
        return null
    }
}
