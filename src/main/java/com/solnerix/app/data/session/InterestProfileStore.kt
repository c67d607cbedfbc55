package com.solnerix.app.data.session

import android.content.Context
import android.content.SharedPreferences
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.ranking.ReelCategory
import com.solnerix.app.domain.ranking.ReelLanguage
import com.solnerix.app.domain.ranking.ReelTopics
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.json.JSONObject

/**
 * The on-device heart of the feed's intelligence.
 *
 * It learns from watch behavior alone: how long they watched, whether they
 * looped, liked, commented, shared, saved, followed, or visited the creator.
 * Every signal updates per-topic and per-creator interest weights.
 * "Not interested" / creator-hide / boost controls give sharper signal.
 *
 * The profile is stored in SharedPreferences as JSON; the seen-reel map is
 * also synced to the signed-in account.
 */
@Singleton
class InterestProfileStore @Inject constructor(
    @ApplicationContext private val scopeContext: Context
) {
    private companion object {
        private const val PREFS = "solnerix_interests"
        private const val K_TOPICS = "topics"        // {topicId: 0..1}
        private const val K_CREATORS = "creators"    // {username: 0..1}
        private const val K_COMPLETED = "completed"  // set<reel id>
        private const val K_HIDDEN_REELS = "hidden_reels"
        private const val K_HIDDEN_CREATORS = "hidden_creators"
        private const val K_COUNTED = "counted_"     // per-day counted reels
        private const val K_SEEN = "seen"            // {reel id: last-seen millis}
        const val SEEN_KEEP = 5000                   // max ids kept locally
        const val SEEN_SYNCED = 1500                 // newest ids pushed to account
        const val SEEN_AFTER_MS = 700L               // watching this long = "seen"
    }

    /**
     * Resolved on every access, so reads and writes always target the current account's file.
     */
    private val prefs: SharedPreferences get() =
        com.solnerix.app.util.AccountScope.prefs(scopeContext, PREFS)

    private var loadedFor = com.solnerix.app.util.AccountScope.key
    /**
     * Every synchronized entry point calls this first. When the account key changes, all in-memory
     * state is reloaded from the new account's prefs, so weights never carry across accounts.
     */
    private fun ensureAccount() {
        val scope = com.solnerix.app.util.AccountScope.key
        if (scope == loadedFor) return
        loadedFor = scope
        topics.clear(); topics.putAll(loadMap(K_TOPICS))
        creators.clear(); creators.putAll(loadMap(K_CREATORS))
        seen.clear(); seen.putAll(loadLongMap(K_SEEN))
        completed.clear(); completed.addAll(prefs.getStringSet(K_COMPLETED, emptySet()) ?: emptySet())
        hiddenReels.clear(); hiddenReels.addAll(prefs.getStringSet(K_HIDDEN_REELS, emptySet()) ?: emptySet())
        hiddenCreators.clear(); hiddenCreators.addAll(prefs.getStringSet(K_HIDDEN_CREATORS, emptySet()) ?: emptySet())
        countedToday.clear(); countedToday.addAll(prefs.getStringSet("$K_COUNTED${today()}", emptySet()) ?: emptySet())
    }

    // Profile state; every public entry point that touches it is @Synchronized.
    private val topics = loadMap(K_TOPICS)
    private val creators = loadMap(K_CREATORS)
    /** Reel id → last time it was watched/interacted. The not-seen wall. */
    private val seen = loadLongMap(K_SEEN)
    private val completed = (prefs.getStringSet(K_COMPLETED, emptySet()) ?: emptySet()).toMutableSet()
    private val hiddenReels = (prefs.getStringSet(K_HIDDEN_REELS, emptySet()) ?: emptySet()).toMutableSet()
    private val hiddenCreators = (prefs.getStringSet(K_HIDDEN_CREATORS, emptySet()) ?: emptySet()).toMutableSet()
    private val countedToday = (prefs.getStringSet("$K_COUNTED${today()}", emptySet()) ?: emptySet()).toMutableSet()

    /**
     * Runs after the fields above are loaded, so today's set has already been read before older
     * days are removed.
     */
    init {
        // drop stale per-day counted sets so storage stays tiny
        val keys = prefs.all.keys.filter { it.startsWith(K_COUNTED) && it != "$K_COUNTED${today()}" }
        if (keys.isNotEmpty()) prefs.edit().apply { keys.forEach { remove(it) } }.apply()
    }

    @Synchronized
    fun snapshot() = ensureAccount().let {
        InterestSnapshot(
            topics.toMap(), creators.toMap(), seen.toMap(),
            completed.toSet(), hiddenReels.toSet(), hiddenCreators.toSet()
        )
    }

    /** Fold one session's behavior into the long-term profile. Returns whether
     *  the view lasted at least 2 s and whether the reel was seen for the first time. */
    @Synchronized
    fun learn(reel: ReelItem, session: ViewSession): Pair<Boolean, Boolean> {
        ensureAccount()
        val tags = ReelTopics.of(reel)
        val creator = reel.ownerUsername.trim().lowercase()

        // Example: 5 s at half the reel gives 0.04 + 0.06 × 0.5 = 0.07; adding a like makes it
        // 0.15.
        var delta = when {
            session.watchedMs < 1500L -> -0.08f            // bounce: strong negative
            session.watchedMs < 3000L -> -0.02f            // skimmed
            else -> 0.04f + 0.06f * session.watchFraction.coerceAtMost(1f)
        }
        if (session.completed) delta += 0.08f
        // Loops are capped at 3, which adds at most 0.18.
        delta += 0.06f * session.loops.coerceAtMost(3)
        if (session.liked) delta += 0.08f
        if (session.commented) delta += 0.10f
        if (session.shared) delta += 0.12f
        if (session.saved) delta += 0.10f
        if (session.followed) delta += 0.15f
        if (session.visitedProfile) delta += 0.05f

        // Slow global decay before this session is applied.
        decay()
        // Each category gets a share of the delta scaled by its weight for this reel.
        for ((t, affinity) in ReelCategory.weights(reel)) {
            val cur = topics.getOrDefault(t, 0.2f)
            // The share is affinity + 0.2, capped at 1. Example: affinity 0.5 and delta 0.1 give
            // +0.07.
            topics[t] = (cur + delta * (kotlin.math.min(1.0, affinity + 0.2)).toFloat())
                .coerceIn(0f, 1f)
        }
        // Only hashtag tags are updated here, at 0.6 of delta.
        for (h in tags.filter { it.startsWith("#") }) {
            val cur = topics.getOrDefault(h, 0.2f)
            topics[h] = (cur + delta * 0.6f).coerceIn(0f, 1f)
        }
        // Language gets its own weight, keyed as "lang:<code>".
        val lang = ReelLanguage.of(reel)
        if (lang.isNotEmpty() && lang != "other") {
            val cur = topics.getOrDefault("lang:$lang", 0.3f)
            topics["lang:$lang"] = (cur + delta * 0.8f).coerceIn(0f, 1f)
        }
        val cur = creators.getOrDefault(creator, 0.2f)
        // Creators move fastest, at 1.2× delta. The same trim and lowercase is used in every
        // creator method, so the keys match.
        creators[creator] = (cur + delta * 1.2f).coerceIn(0f, 1f)

        val countsForGoal = session.watchedMs >= 2000L
        // Checked before this session writes to seen, so it reports whether the id was absent
        // beforehand, even when this session is too short to mark it seen.
        val newlySeen = !seen.containsKey(session.reelId)
        // Any interaction marks the reel seen even under 700 ms; a profile visit alone does not.
        if (session.watchedMs >= SEEN_AFTER_MS || session.loops > 0 || session.liked || session.commented ||
            session.shared || session.saved || session.followed
        ) {
            seen[session.reelId] = System.currentTimeMillis()
            schedulePush()
        }
        if (session.completed) completed.add(session.reelId)
        trimSeen()
        save()
        return countsForGoal to newlySeen
    }

    /** "Not interested" — immediate, stronger than watching. */
    @Synchronized
    fun notInterested(reel: ReelItem) {
        ensureAccount()
        hiddenReels.add(reel.id)
        ReelTopics.of(reel).forEach { t ->
            topics[t] = (topics.getOrDefault(t, 0.2f) - 0.25f).coerceIn(0f, 1f)
        }
        val creator = reel.ownerUsername.trim().lowercase()
        creators[creator] = (creators.getOrDefault(creator, 0.2f) - 0.30f)
            .coerceIn(0f, 1f)
        save()
    }

    /**
     * Which topics earned this session's 👍/👎. Vote only when the session was
     * clearly engaged (finished, interacted, or real dwell → "+") or clearly a
     * bounce (short watch without a like → "−"), and only for the two strongest
     * category topics.
     */
    @Synchronized
    fun votes(reel: ReelItem, s: ViewSession): Map<String, Int> {
        ensureAccount()
        // The two strongest category weights of at least 0.45 are taken from the whole profile,
        // not from this reel's categories.
        val topTopics = topics.filterKeys { it in ReelCategory.ids }
            .filterValues { it >= 0.45f }.entries.sortedByDescending { it.value }
            .take(2).map { it.key }
        if (topTopics.isEmpty()) return emptyMap()
        val engaged = s.completed || s.liked || s.saved || s.shared || s.commented ||
            s.watchedMs >= 6000 || s.watchFraction >= 0.5f
        // When a session is both engaged and bounced, for example saved within 1 s, engaged wins
        // and the vote is +1.
        val bounced = s.watchedMs < 2000 && !s.liked
        return if (engaged || bounced)
            topTopics.associateWith { if (engaged) 1 else -1 }
        else emptyMap()
    }

    @Synchronized
    fun hideCreator(username: String) {
        ensureAccount()
        val c = username.trim().lowercase()
        hiddenCreators.add(c)
        save()
    }

    /** Raises a creator's weight by [amount]. */
    @Synchronized
    fun boostCreator(username: String, amount: Float) {
        ensureAccount()
        val c = username.trim().lowercase()
        // A negative amount lowers the weight; the result stays within 0..1.
        creators[c] = (creators.getOrDefault(c, 0.2f) + amount).coerceIn(0f, 1f)
        save()
    }

    private fun decay() {
        topics.replaceAll { _, v -> v * 0.995f }
        topics.entries.removeAll { it.value <= 0.02f }
        creators.replaceAll { _, v -> v * 0.995f }
        creators.entries.removeAll { it.value <= 0.02f }
    }

    private fun trimSeen() {
        if (seen.size <= SEEN_KEEP) return
        // Drops the oldest timestamps first. Example: 5003 entries lose the 3 oldest.
        seen.entries.sortedBy { it.value }.take(seen.size - SEEN_KEEP)
            .forEach { seen.remove(it.key) }
    }

    // ── Account-synced seen-reel wall ────────────────────────────────────────
    // The local id→millis map is also stored in the account's private profile
    // doc, so a reel seen on one phone or before a wipe stays in the not-seen
    // wall everywhere. Merge is newest-wins.

    private val syncScope = kotlinx.coroutines.CoroutineScope(
        kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO
    )
    private var pulledFor: String? = null
    private var pushJob: kotlinx.coroutines.Job? = null

    /** One-shot per account: fetch the synced seen list and merge it in. */
    fun pullSeen() {
        val uid = com.google.firebase.auth.FirebaseAuth.getInstance().currentUser?.uid
            ?: return
        // pulledFor is set before the fetch, so a failed or empty pull is not retried for the same
        // uid while this instance lives. The return here exits pullSeen itself.
        val scope = synchronized(this) {
            if (pulledFor == uid) return
            pulledFor = uid
            com.solnerix.app.util.AccountScope.key
        }
        syncScope.launch {
            val remote = runCatching {
                com.google.firebase.firestore.FirebaseFirestore.getInstance()
                    .collection("users_private").document(uid).get().await()
                    .get("seenReels") as? Map<*, *>
            }.getOrNull() ?: return@launch
            // Entries with a non-string key or a non-numeric value are skipped; Number accepts
            // both long and double values from Firestore.
            val parsed = remote.entries.mapNotNull { (k, v) ->
                val id = k as? String ?: return@mapNotNull null
                (v as? Number)?.let { id to it.toLong() }
            }.toMap()
            mergeSeen(parsed, scope)
        }
    }

    @Synchronized
    private fun mergeSeen(remote: Map<String, Long>, scope: String) {
        // Drop the result if the account changed while the pull was in flight,
        // so it never lands on another account's data.
        ensureAccount()
        // ensureAccount has already reloaded for the current key, so a mismatch means the pull
        // belongs to another account and is dropped.
        if (scope != loadedFor) return
        var changed = false
        remote.forEach { (id, at) ->
            if ((seen[id] ?: 0L) < at) { seen[id] = at; changed = true }
        }
        if (changed) { trimSeen(); save() }
    }

    /** Delayed push of the newest seen ids to the account wall. */
    private fun schedulePush() {
        if (pushJob?.isActive == true) return
        // Called from inside learn, so loadedFor is read under the lock. Only one push is pending
        // at a time; ids seen during the 30 s wait are still sent because the list is read on
        // wake.
        val scope = loadedFor
        // Capture the current uid so a later account swap can't cross-upload
        // this account's history to another uid's doc.
        val uid = com.google.firebase.auth.FirebaseAuth.getInstance().currentUser?.uid
            ?: return
        pushJob = syncScope.launch {
            kotlinx.coroutines.delay(30_000)
            val newest = synchronized(this@InterestProfileStore) {
                ensureAccount()
                // Abandon the job if the account swapped between scheduling
                // and wake — we must never upload this account's history to
                // a different account's doc after a sign-out/in.
                if (scope != loadedFor) return@launch
                if (com.google.firebase.auth.FirebaseAuth.getInstance()
                        .currentUser?.uid != uid) return@launch
                // Only the newest 1500 ids are uploaded, so the remote list stays smaller than the
                // local one.
                seen.entries.sortedByDescending { it.value }
                    .take(SEEN_SYNCED).associate { it.key to it.value }
            }
            // Errors are swallowed with no retry; the next schedulePush sends the list again.
            // mergeFields replaces only seenReels and leaves other fields of the doc alone.
            runCatching {
                com.google.firebase.firestore.FirebaseFirestore.getInstance()
                    .collection("users_private").document(uid)
                    .set(
                        mapOf("seenReels" to newest),
                        com.google.firebase.firestore.SetOptions.mergeFields("seenReels")
                    ).await()
            }
        }
    }

    private fun save() {
        prefs.edit()
            .putString(K_TOPICS, JSONObject(topics as Map<*, *>).toString())
            .putString(K_CREATORS, JSONObject(creators as Map<*, *>).toString())
            .putString(K_SEEN, JSONObject(seen as Map<*, *>).toString())
            .putStringSet(K_COMPLETED, completed.toSet())
            .putStringSet(K_HIDDEN_REELS, hiddenReels.toSet())
            .putStringSet(K_HIDDEN_CREATORS, hiddenCreators.toSet())
            .putStringSet("$K_COUNTED${today()}", countedToday.toSet())
            .apply()
    }

    /**
     * Missing or unparsable JSON gives an empty map instead of a crash.
     */
    private fun loadMap(key: String): MutableMap<String, Float> = try {
        val o = JSONObject(prefs.getString(key, "{}") ?: "{}")
        o.keys().asSequence().associateWithTo(mutableMapOf()) { o.getDouble(it).toFloat() }
    } catch (_: Exception) {
        mutableMapOf()
    }

    private fun loadLongMap(key: String): MutableMap<String, Long> = try {
        val o = JSONObject(prefs.getString(key, "{}") ?: "{}")
        o.keys().asSequence().associateWithTo(mutableMapOf()) { o.getLong(it) }
    } catch (_: Exception) {
        mutableMapOf()
    }

    /**
     * Uses the device's default time zone; Locale.US keeps the digits ASCII so the key format is
     * stable.
     */
    private fun today(): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
