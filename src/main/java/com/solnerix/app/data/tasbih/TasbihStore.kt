/*
 * Stores all tasbih counting data in a SharedPreferences file obtained from AccountScope, with
 * every key built from a dhikr id or a `yyyyMMdd` day string. Counting flows through setCurrent
 * for the live count and rounds, and through addToTotals, which updates the day, per-dhikr and
 * overall lifetime totals and then pushes the new day total to DailyDeenStore. The day keys that
 * addToTotals writes are later read back by todayTotal, last7Days and streak. Custom dhikr sit
 * beside the top-level preset list, and allDhikr merges the two lists.
 */
package com.solnerix.app.data.tasbih

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.util.AccountScope
import com.solnerix.app.util.DailyDeenStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * All tasbih persistence: per-dhikr current/rounds/target, an aggregate of the day's total for
 * streak + 7-day chart, lifetime totals, feedback settings, and user-created (custom) dhikr.
 * Today's count is pushed to [DailyDeenStore].
 * Keyed `yyyyMMdd` (device default timezone).
 */
@Singleton
class TasbihStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dailyDeen: DailyDeenStore,
) {
    // Per-account preference file.
    private val prefs: SharedPreferences get() = AccountScope.prefs(context, "solnerix_tasbih")
    /**
     * SimpleDateFormat is not thread-safe, so this single shared instance is only used inside the
     * synchronized block in key().
     */
    private val fmt = SimpleDateFormat("yyyyMMdd", Locale.US)
    /**
     * Formats in the device's default timezone, so one instant can map to different day keys if
     * that timezone changes.
     */
    private fun key(millis: Long = System.currentTimeMillis()): String = synchronized(fmt) { fmt.format(Date(millis)) }

    // ---- Custom dhikr ----
    fun customDhikr(): List<Dhikr> {
        // Ids are sorted as strings, so the result does not depend on the unordered set returned
        // by SharedPreferences.
        val ids = prefs.getStringSet(KEY_CUSTOM, emptySet()).orEmpty().sorted()
        return ids.mapNotNull { id ->
            val raw = prefs.getString("custom_$id", null) ?: return@mapNotNull null
            val p = raw.split("\u001f")
            Dhikr(
                id = id,
                arabic = p.getOrElse(0) { "" },
                transliteration = p.getOrElse(1) { "" },
                bengali = p.getOrElse(2) { "" },
                english = p.getOrElse(3) { "" },
                defaultTarget = p.getOrElse(4) { "33" }.toIntOrNull() ?: 33,
                custom = true,
            )
        }
    }

    /** All dhikr options — the preset catalog first, then the user's own. */
    fun allDhikr(): List<Dhikr> = presetDhikr + customDhikr()

    /**
     * The same trimmed meaning is written into both the Bengali and English positions, in the
     * record and in the returned Dhikr.
     */
    fun addCustom(arabic: String, text: String, meaning: String, target: Int): Dhikr {
        val id = "c${System.currentTimeMillis()}"
        // The set is copied before it is changed, because the set returned by getStringSet must
        // not be modified in place.
        val ids = prefs.getStringSet(KEY_CUSTOM, emptySet()).orEmpty().toMutableSet().apply { add(id) }
        prefs.edit()
            .putStringSet(KEY_CUSTOM, ids)
            .putString("custom_$id", listOf(arabic.trim(), text.trim(), meaning.trim(), meaning.trim(), target.toString()).joinToString("\u001f"))
            .apply()
        return Dhikr(id, arabic.trim(), text.trim(), meaning.trim(), meaning.trim(), target, custom = true)
    }

    /**
     * Removes the id, its record and its current count and rounds in one edit; its target and
     * lifetime total keys are left as they are.
     */
    fun deleteCustom(id: String) {
        val ids = prefs.getStringSet(KEY_CUSTOM, emptySet()).orEmpty().toMutableSet().apply { remove(id) }
        prefs.edit().putStringSet(KEY_CUSTOM, ids).remove("custom_$id").remove("cur_$id").remove("rounds_$id").apply()
    }

    // ---- Per-dhikr state ----
    fun current(id: String): Int = prefs.getInt("cur_$id", 0)
    fun rounds(id: String): Int = prefs.getInt("rounds_$id", 0)
    /**
     * Returns the caller's fallback, such as the dhikr's defaultTarget, until setTarget has stored
     * a value for this id.
     */
    fun target(id: String, fallback: Int): Int = prefs.getInt("target_$id", fallback)
    fun setTarget(id: String, target: Int) { prefs.edit().putInt("target_$id", target).apply() }

    /**
     * Negative values are stored as 0.
     */
    fun setCurrent(id: String, count: Int, rounds: Int) {
        prefs.edit().putInt("cur_$id", count.coerceAtLeast(0)).putInt("rounds_$id", rounds.coerceAtLeast(0)).apply()
    }

    // ---- Totals / streak ----
    /** Adds [delta] to today's total, the dhikr's lifetime total and the overall lifetime total (each clamped at 0). */
    fun addToTotals(id: String, delta: Int) {
        // The day key is read once, so all three totals go to the same day even if midnight passes
        // during the call.
        val d = key()
        // A negative delta lowers the totals; for example, today at 2 with a delta of -5 is stored
        // as 0, not -3.
        val day = (prefs.getInt("day_$d", 0) + delta).coerceAtLeast(0)
        prefs.edit()
            .putInt("day_$d", day)
            .putInt("life_$id", (prefs.getInt("life_$id", 0) + delta).coerceAtLeast(0))
            .putInt("life_total", (prefs.getInt("life_total", 0) + delta).coerceAtLeast(0))
            .apply()
        // The pushed value is the new clamped day total, not the delta.
        dailyDeen.setTasbih(day) // push today's count to DailyDeenStore
    }
    fun todayTotal(): Int = prefs.getInt("day_${key()}", 0)
    /**
     * KEY_LIFE_TOTAL holds the same "life_total" key that addToTotals writes directly.
     */
    fun lifetimeTotal(): Int = prefs.getInt(KEY_LIFE_TOTAL, 0)
    fun lifetimeFor(id: String): Int = prefs.getInt("life_$id", 0)

    /** The last [days] days, oldest → newest, for the stats chart. */
    fun last7Days(): List<DayTotal> {
        // The calendar starts days - 1 back, so with days = 7 the list covers six days before
        // today and then today, oldest first.
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -(days - 1)) }
        val today = key()
        // Labels are short English weekday names such as "Mon", whatever the device locale.
        val labelFmt = SimpleDateFormat("EEE", Locale.ENGLISH)
        return (0 until days).map {
            val k = key(cal.timeInMillis)
            val label = labelFmt.format(cal.time)
            // The calendar is advanced only after this day's key and label have been read.
            cal.add(Calendar.DAY_OF_YEAR, 1)
            DayTotal(label, k, prefs.getInt("day_$k", 0), k == today)
        }
    }

    /**
     * Initialized when the store is built, before any method can read it, even though it is
     * declared after last7Days.
     */
    private val days = 7

    /** Consecutive days with a non-zero total, ending today (or yesterday if today is empty). */
    fun streak(): Int {
        // Example: today 0, yesterday 5, the day before 3, and the day before that 0 gives a
        // streak of 2.
        val cal = Calendar.getInstance()
        if (prefs.getInt("day_${key(cal.timeInMillis)}", 0) == 0) cal.add(Calendar.DAY_OF_YEAR, -1)
        var s = 0
        // The loop stops at 5000 days even if every earlier day has a non-zero total.
        while (prefs.getInt("day_${key(cal.timeInMillis)}", 0) > 0 && s < 5000) { s++; cal.add(Calendar.DAY_OF_YEAR, -1) }
        return s
    }

    // ---- Feedback + preferences ----
    var vibrate: Boolean get() = prefs.getBoolean(KEY_VIB, true); set(v) { prefs.edit().putBoolean(KEY_VIB, v).apply() }
    var sound: Boolean get() = prefs.getBoolean(KEY_SOUND, false); set(v) { prefs.edit().putBoolean(KEY_SOUND, v).apply() }
    var keepScreenOn: Boolean get() = prefs.getBoolean(KEY_SCREEN, true); set(v) { prefs.edit().putBoolean(KEY_SCREEN, v).apply() }

    /**
     * The default id matches the first preset, and a stored null also falls back to it.
     */
    var lastDhikr: String get() = prefs.getString(KEY_LAST, "subhanallah") ?: "subhanallah"; set(v) { prefs.edit().putString(KEY_LAST, v).apply() }

    /** After-Salah mode flag. */
    var afterSalahMode: Boolean get() = prefs.getBoolean(KEY_AFTER_SALAH, false); set(v) { prefs.edit().putBoolean(KEY_AFTER_SALAH, v).apply() }
    /**
     * Stored as a plain Int with a default of 0 and is not range-checked here.
     */
    var sequenceStep: Int get() = prefs.getInt(KEY_SEQ_STEP, 0); set(v) { prefs.edit().putInt(KEY_SEQ_STEP, v).apply() }

    private companion object {
        const val KEY_CUSTOM = "custom_ids"
        const val KEY_VIB = "vibrate"
        const val KEY_SOUND = "sound"
        const val KEY_SCREEN = "screen_on"
        const val KEY_LAST = "last"
        const val KEY_LIFE_TOTAL = "life_total"
        const val KEY_AFTER_SALAH = "after_salah"
        const val KEY_SEQ_STEP = "seq_step"
    }
}

/**
 * These ids double as preference key suffixes, such as cur_subhanallah or life_tahlil.
 */
val presetDhikr: List<Dhikr> = listOf(
    Dhikr("subhanallah",  "سُبْحَانَ اللَّهِ", "SubhanAllah",   "আল্লাহ পবিত্র",
        "Glory be to Allah", 33),
    Dhikr("alhamdulillah","الْحَمْدُ لِلَّهِ", "Alhamdulillah", "সকল প্রশংসা আল্লাহর",
        "All praise is for Allah", 33),
    Dhikr("allahuakbar",  "اللَّهُ أَكْبَرُ", "Allahu Akbar",  "আল্লাহ সবচেয়ে মহান",
        "Allah is the Greatest", 34),
    Dhikr("tahlil",
        "لَا إِلَٰهَ إِلَّا اللَّهُ", "La ilaha illallah",
        "আল্লাহ ছাড়া কোনো ইলাহ নেই", "There is no god but Allah",
        100, "The best remembrance is La ilaha illallah. (At-Tirmidhi 3383)"),
    Dhikr("astaghfirullah",
        "أَسْتَغْفِرُ اللَّهَ", "Astaghfirullah",
        "আমি আল্লাহর কাছে ক্ষমা চাই", "I seek Allah's forgiveness",
        100, "The Prophet ﷺ sought forgiveness more than seventy times a day. (Sahih al-Bukhari 6307)"),
    Dhikr("subhanallah_bihamdihi",
        "سُبْحَانَ اللَّهِ وَبِحَمْدِهِ", "SubhanAllahi wa bihamdihi",
        "আল্লাহ পবিত্র এবং সকল প্রশংসা তাঁর", "Glory and praise be to Allah",
        100, "Whoever says it 100 times a day, his sins are forgiven even if like the foam of the sea. (Sahih al-Bukhari 6405)"),
    Dhikr("salawat",
        "اللَّهُمَّ صَلِّ عَلَىٰ مُحَمَّدٍ", "Allahumma salli 'ala Muhammad",
        "হে আল্লাহ, মুহাম্মাদ ﷺ-এর উপর রহমত বর্ষণ করুন",
        "O Allah, send blessings upon Muhammad", 100, "Whoever sends one blessing on me, Allah sends ten on him. (Sahih Muslim 408)"),
    Dhikr("hawqala",
        "لَا حَوْلَ وَلَا قُوَّةَ إِلَّا بِاللَّهِ", "La hawla wa la quwwata illa billah",
        "আল্লাহ ছাড়া কোনো শক্তি ও সামর্থ্য নেই",
        "There is no power and no strength except with Allah", 33, "A treasure from the treasures of Paradise. (Sahih al-Bukhari 6384)"),
    Dhikr("hasbunallah",
        "حَسْبُنَا اللَّهُ وَنِعْمَ الْوَكِيلُ", "Hasbunallahu wa ni'mal wakil",
        "আল্লাহই আমাদের জন্য যথেষ্ট, তিনি উত্তম কর্মবিধায়ক",
        "Allah is sufficient for us, and He is the best disposer of affairs", 33),
)

/**
 * Each pair is a preset dhikr id and its count: 33, 33 and then 34, for 100 in total.
 */
val afterSalahSequence: List<Pair<String, Int>> = listOf(
    "subhanallah" to 33,
    "alhamdulillah" to 33,
    "allahuakbar" to 34,
)
