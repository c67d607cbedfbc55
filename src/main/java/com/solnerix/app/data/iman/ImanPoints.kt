package com.solnerix.app.data.iman

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await

/**
 * Local, account-keyed iman-points ledger, replicated to Firestore.
 *
 * The model:
 *  - Each (day, action) is its own slot `<day>_<action>` holding the CURRENT point
 *    value for that action that day (not a running total). Re-saving the same slot
 *    replaces it, so flipping Yes → No → Yes never double-counts.
 *  - Unsynced values are kept under `p_<slot>` (pending); values already synced are
 *    kept under `m_<slot>` (shadow).
 *  - dayTotal = Σ slots.
 *
 * All methods are safe to call before `init(context)`; they no-op until it runs.
 */
object ImanPoints {
    const val PER_LEVEL = 100
    const val ZIKR_TARGET = 33
    const val SALAH = 2
    const val ZIKR = 1
    const val CHALLENGE = 2
    const val DUA = 1
    /** Days of slots retained locally + server-side. */
    private const val KEEP_DAYS = 60

    /** Every way to earn or lose points, as (action, points) pairs. */
    val rules: List<Pair<String, String>> = listOf(
        "Pray a salah" to "+$SALAH",
        "Miss a salah" to "\u2212$SALAH",
        "Complete today's challenge on Home" to "+$CHALLENGE",
        "Finish $ZIKR_TARGET zikr in a day" to "+$ZIKR",
        "Read the Dua of the day" to "+$DUA",
    )

    data class Level(
        val number: Int,
        val title: String,
        /** Floor of this level = PER_LEVEL \u00D7 (number \u2212 1). */
        val floor: Int,
        /** Point total at which the next level begins. */
        val next: Int,
    ) {
        /** Progress within this level, 0.0\u20131.0. */
        fun progress(points: Int): Float =
            ((points.coerceAtLeast(0) - floor).toFloat() / PER_LEVEL.toFloat()).coerceIn(0f, 1f)
    }

    fun level(points: Int): Level {
        val safe = points.coerceAtLeast(0)
        // For example, 250 points gives level 3 with floor 200 and next 300, so progress(250) is
        // 0.5.
        val number = safe / PER_LEVEL + 1
        return Level(number, title(number), PER_LEVEL * (number - 1), PER_LEVEL * number)
    }

    /** Title shown for a level number. */
    fun title(level: Int) = when {
        // Levels 4–5 share "Steadfast", 6–9 "Mu'min", and 10 or higher "Muhsin".
        level <= 1 -> "Seeker"
        level == 2 -> "Learner"
        level == 3 -> "Devoted"
        level <= 5 -> "Steadfast"
        level <= 9 -> "Mu'min"
        else -> "Muhsin"
    }

    @Volatile private var appContext: Context? = null
    /**
     * SupervisorJob keeps one failed flush from cancelling the scope for later launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * SimpleDateFormat is not thread-safe, so dayKey locks it; days follow the device's default
     * time zone.
     */
    private val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    /** Binds the app context and replays any pending writes. */
    fun init(context: Context) {
        appContext = context.applicationContext
        flushSoon()
    }

    fun dayKey(millis: Long = System.currentTimeMillis()): String =
        synchronized(dayFormat) { dayFormat.format(Date(millis)) }

    private fun uid(): String? = FirebaseAuth.getInstance().currentUser?.uid

    private fun prefs(uid: String) =
        appContext?.getSharedPreferences("solnerix_iman_$uid", Context.MODE_PRIVATE)

    /** Sets one (day, action) slot. */
    fun set(day: String, key: String, value: Int) = set(day, mapOf(key to value))

    /** Apply several (day, action) slots in ONE write. */
    fun set(day: String, values: Map<String, Int>) {
        val uid = uid() ?: return
        val p = prefs(uid) ?: return
        val editor = p.edit()
        var changed = false
        for ((actionId, points) in values) {
            val slot = "${day}_$actionId"
            // A slot with no shadow counts as 0, so setting 0 on an untouched slot with nothing
            // pending writes nothing.
            val current = if (p.contains("m_$slot")) p.getInt("m_$slot", 0) else 0
            val pendingExists = p.contains("p_$slot")
            // Skip writes that match the synced shadow while nothing is pending.
            if (!pendingExists && current == points) continue
            editor.putInt("p_$slot", points)
            changed = true
        }
        // Nothing is written or flushed when every value matches the synced shadow.
        if (!changed) return
        editor.apply()
        flushSoon()
    }

    /** Summed points for a day (today by default; 0 when signed out). */
    fun pointsOn(day: String = dayKey()): Int {
        val uid = uid() ?: return 0
        val p = prefs(uid) ?: return 0
        // pending (p_) wins; shadow (m_) fills in slots already synced.
        val slots = HashMap<String, Int>()
        for ((key, value) in p.all) {
            if (value !is Int) continue
            // Pending and shadow keys can come in any order: putIfAbsent never replaces a value,
            // while pending always overwrites.
            if (key.startsWith("m_$day" + "_")) slots.putIfAbsent(key.removePrefix("m_"), value)
            if (key.startsWith("p_$day" + "_")) slots[key.removePrefix("p_")] = value
        }
        return slots.values.sum()
    }

    fun flushSoon() {
        scope.launch { flush() }
    }

    /**
     * Replays pending slot writes to Firestore in one transaction, moving the running
     * total by each slot's change. Pending is cleared per action only if the slot's
     * value hasn't changed since — a toggle flipped mid-flush keeps its newer pending
     * value for the next pass.
     */
    internal suspend fun flush() {
        // Serialises flushes so two passes never replay the same pending values and move imanRaw
        // twice.
        mutex.withLock {
            val uid = uid() ?: return
            val p = prefs(uid) ?: return
            // Gather pending writes: key p_<day>_<action> -> value.
            val pending = p.all.mapNotNull { (key, value) ->
                if (!key.startsWith("p_") || value !is Int) return@mapNotNull null
                val rest = key.removePrefix("p_")
                val sep = rest.indexOf('_')
                // Pending keys hold an eight-character yyyyMMdd day before the first underscore;
                // anything else is skipped, so the action id keeps any further underscores.
                if (sep != 8) return@mapNotNull null
                Triple(rest.substring(0, sep), rest.substring(sep + 1), value)
            }
            if (pending.isEmpty()) return
            val db = FirebaseFirestore.getInstance()
            val privateRef = db.collection("users_private").document(uid)
            val publicRef = db.collection("users").document(uid)
            // Day key for KEEP_DAYS days before now; slots older than it are removed both in
            // Firestore and locally.
            val retireKeepDays = dayKey(System.currentTimeMillis() - KEEP_DAYS * 86_400_000L)
            try {
                db.runTransaction { tx ->
                    val snap = tx.get(privateRef)
                    @Suppress("UNCHECKED_CAST")
                    val ledger = (snap.get("imanLedger") as? Map<String, Any?>) ?: emptyMap()
                    var raw = snap.getLong("imanRaw") ?: 0L
                    val updates = HashMap<String, Any?>()
                    for ((dayKey, actionId, value) in pending) {
                        val day = ledger["d$dayKey"]
                        val existing = (day as? Map<*, *>)?.get(actionId)?.let { (it as? Number)?.toLong() } ?: 0L
                        // Idempotent replace: this slot contributes (value − existing) to the running total.
                        raw += value - existing
                        updates["imanLedger.d$dayKey.$actionId"] = value
                    }
                    updates["imanRaw"] = raw
                    if (snap.exists()) {
                        // Plain string comparison works as date order because every ledger key is
                        // "d" followed by a fixed-width yyyyMMdd day.
                        for (key in ledger.keys.filterIsInstance<String>().filter { it < "d$retireKeepDays" }) {
                            updates["imanLedger.$key"] = FieldValue.delete()
                        }
                        tx.update(privateRef, updates)
                    } else {
                        // No document yet: write the ledger as nested per-day maps.
                        @Suppress("UNCHECKED_CAST")
                        val full = HashMap<String, Any?>()
                        for ((dayKey, actionId, value) in pending) {
                            (full.getOrPut("d$dayKey") { HashMap<String, Any?>() } as MutableMap<String, Any?>)[actionId] = value
                        }
                        // update() fails on a missing document and set() takes dotted keys as
                        // literal field names, so the first write sends nested per-day maps
                        // instead.
                        tx.set(privateRef, mapOf("uid" to uid, "imanLedger" to full, "imanRaw" to raw), SetOptions.merge())
                    }
                    // Only the public score is clamped at zero; imanRaw itself may go negative.
                    tx.set(publicRef, mapOf("imanScore" to raw.coerceAtLeast(0L)), SetOptions.merge())
                    // The transaction block must return a value, and the result is unused.
                    null
                }.await()
            } catch (_: Exception) {
                // Leave pending in place for the next flush.
                return@withLock
            }
            // Promote the replayed pending writes to the shadow mirror; clear pending
            // only where the value hasn't been changed in the meantime.
            try {
                val editor = p.edit()
                for ((dayKey, actionId, value) in pending) {
                    val slot = "${dayKey}_$actionId"
                    editor.putInt("m_$slot", value)
                    // Int.MIN_VALUE stands for an absent key; pending stays if a newer value was
                    // saved during the transaction.
                    if (p.getInt("p_$slot", Int.MIN_VALUE) == value) editor.remove("p_$slot")
                }
                // Drop local slots older than the retention window.
                val retireShadowCutoff = retireKeepDays.removePrefix("d")
                // The two-character prefix is dropped so the eight-digit day part is compared as
                // text against the cutoff.
                for (key in p.all.keys.filter { (it.startsWith("m_") || it.startsWith("p_")) && it.substring(2).take(8) < retireShadowCutoff }) {
                    editor.remove(key)
                }
                editor.apply()
            } catch (_: Exception) {
                // Mirror promotion is best-effort; the next replay is idempotent.
            }
        }
    }
}
