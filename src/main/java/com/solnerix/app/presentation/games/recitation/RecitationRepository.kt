package com.solnerix.app.presentation.games.recitation

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.solnerix.app.data.ai.AiServer
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.presentation.games.archery.online.Friend
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository
import com.solnerix.app.presentation.games.quranquest.battle.RatingRow
import com.solnerix.app.presentation.games.quranquest.battle.SurahFacts
import com.solnerix.app.util.AccountScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Recitation rating, leaderboard and rooms (Firestore `recitation_rooms`, `recitation_ratings`),
 * local practice records, and the AI judge.
 *
 * The judge is the AI backend ([AiServer.URL], or the `solnerix.ai.url` system property when set):
 * `POST /recitation/judge` with `{audio: base64 WAV, text, surah, from, to, language}` answers
 * `{matched, playback, accuracy, tajweed, fluency, voice, overall, missed: [], notes: [], feedback}`.
 */
@Singleton
class RecitationRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val battle: BattleRepository,
    private val ai: AiStore,
    private val wallet: LearnProgressStore,
    private val notifier: NotificationStore,
) {
    private val db = FirebaseFirestore.getInstance()
    private val rooms = db.collection("recitation_rooms")
    private val ratings = db.collection("recitation_ratings")
    private val prefs: SharedPreferences get() = AccountScope.prefs(context, "solnerix_recitation")

    private val _room = MutableStateFlow<RRoom?>(null)
    val room: StateFlow<RRoom?> = _room
    private var registration: ListenerRegistration? = null

    val coins: Int get() = wallet.coins

    private fun me() = battle.myPlayer()

    // ── passages ──
    /** A random short passage (up to four ayat) as surah, first ayah, last ayah. */
    fun randomPassage(rnd: Random = Random): Triple<Int, Int, Int> {
        val f = SurahFacts.all[rnd.nextInt(SurahFacts.all.size)]
        val from = 1 + rnd.nextInt(maxOf(1, f.ayat - 3))
        return Triple(f.number, from, minOf(f.ayat, from + 3))
    }

    private fun dayKey() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** Today's passage: the same for every player on one day. */
    fun dailyPassage(): Triple<Int, Int, Int> = randomPassage(Random(dayKey().toLong()))

    // ── practice records ──
    fun recordPractice(score: Int) {
        prefs.edit().putInt("practice_count", prefs.getInt("practice_count", 0) + 1)
            .putInt("practice_total", prefs.getInt("practice_total", 0) + score).apply()
    }

    fun saveBest(key: String, score: Int) {
        if (score > prefs.getInt("best_$key", 0)) prefs.edit().putInt("best_$key", score).apply()
    }

    /** Pays the daily bonus once a day; returns the coins paid (0 when already claimed today). */
    fun markDaily(): Int {
        val key = "daily_" + dayKey()
        if (prefs.getBoolean(key, false)) return 0
        prefs.edit().putBoolean(key, true).apply()
        wallet.addCoins(DAILY_BONUS)
        return DAILY_BONUS
    }

    // ── rating ──
    private fun row(id: String, d: Map<String, Any?>) = RatingRow(
        id, d["name"]?.toString().orEmpty(), d["photo"]?.toString(),
        (d["rating"] as? Number)?.toInt() ?: 1000, (d["wins"] as? Number)?.toInt() ?: 0,
        (d["losses"] as? Number)?.toInt() ?: 0, (d["draws"] as? Number)?.toInt() ?: 0,
        (d["streak"] as? Number)?.toInt() ?: 0,
    )

    suspend fun myRating(): RatingRow? {
        val p = me()
        if (p.username.isBlank()) return null
        val doc = runCatching { ratings.document(p.username).get().await() }.getOrNull()
        return doc?.data?.let { row(doc.id, it) } ?: RatingRow(p.username, p.name, p.photo, 1000, 0, 0, 0, 0)
    }

    suspend fun leaderboard(): List<RatingRow> = runCatching {
        ratings.orderBy("rating", Query.Direction.DESCENDING).limit(50).get().await()
            .documents.map { row(it.id, it.data ?: emptyMap()) }
    }.getOrDefault(emptyList())

    /** Winner +20, last place -10, the rest +5; a streak counts wins in a row. */
    private suspend fun applyPlace(place: Int, of: Int) {
        val mine = myRating() ?: return
        val won = place == 1
        val change = when { won -> 20; place == of -> -10; else -> 5 }
        runCatching {
            ratings.document(mine.username).set(mapOf(
                "name" to mine.name, "photo" to mine.photo, "rating" to (mine.rating + change).coerceAtLeast(0),
                "wins" to mine.wins + if (won) 1 else 0, "losses" to mine.losses + if (place == of) 1 else 0,
                "draws" to mine.draws, "streak" to if (won) mine.streak + 1 else 0,
            )).await()
        }
    }

    // ── rooms ──
    private fun newCode(): String {
        val c = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        return "R" + (1..5).map { c[Random.nextInt(c.length)] }.joinToString("")
    }

    private fun playerMap(joinedAt: Long): Map<String, Any?> {
        val p = me()
        return mapOf("username" to p.username, "name" to p.name, "photo" to p.photo, "joinedAt" to joinedAt)
    }

    /** Join a waiting public room of [size] players, or open one. Null when in, else an error. */
    suspend fun quickMatch(size: Int): String? = try {
        val open = rooms.whereEqualTo("status", "waiting").whereEqualTo("isPrivate", false)
            .whereEqualTo("size", size).limit(10).get().await().documents
            .map { parse(it.id, it.data ?: emptyMap()) }
            .filter { it.players.size < it.size && it.players.none { p -> p.username == me().username } }
            .minByOrNull { it.createdAt }
        if (open != null) join(open) else create(size, false, randomPassage(), 0)
    } catch (e: Exception) {
        "Couldn't reach the server. Check your internet."
    }

    /** Host a room; the entry fee is taken from the wallet. Null when created, else an error. */
    suspend fun create(size: Int, isPrivate: Boolean, passage: Triple<Int, Int, Int>, entry: Int): String? {
        if (me().username.isBlank()) return "Sign in to play."
        if (coins < entry) return "You need $entry coins to host this room."
        return try {
            val now = System.currentTimeMillis()
            val doc = rooms.add(mapOf(
                "code" to newCode(), "host" to me().username, "size" to size, "status" to "waiting",
                "isPrivate" to isPrivate, "surah" to passage.first, "from" to passage.second, "to" to passage.third,
                "entry" to entry, "createdAt" to now, "startedAt" to 0L,
                "players" to mapOf(me().username to playerMap(now)),
            )).await()
            if (entry > 0) wallet.addCoins(-entry)
            listen(doc.id)
            null
        } catch (e: Exception) {
            "Couldn't create the room. Check your internet."
        }
    }

    suspend fun joinByCode(code: String): String? = try {
        val d = rooms.whereEqualTo("code", code.trim().uppercase()).limit(1).get().await().documents.firstOrNull()
        if (d == null) "No room with that code." else join(parse(d.id, d.data ?: emptyMap()))
    } catch (e: Exception) {
        "Couldn't join. Check your internet."
    }

    private suspend fun join(r: RRoom): String? {
        val u = me().username
        if (u.isBlank()) return "Sign in to play."
        if (r.players.any { it.username == u }) { listen(r.id); return null }
        if (r.status != "waiting") return "That room has already started."
        if (r.players.size >= r.size) return "That room is full."
        if (coins < r.entry) return "You need ${r.entry} coins to join this room."
        val ref = rooms.document(r.id)
        val ok = db.runTransaction { tx ->
            val snap = tx.get(ref)
            val players = snap.get("players") as? Map<*, *> ?: emptyMap<String, Any?>()
            if (snap.getString("status") != "waiting" || players.size >= r.size) false
            else { tx.update(ref, "players.$u", playerMap(System.currentTimeMillis())); true }
        }.await()
        if (!ok) return "That room is full."
        if (r.entry > 0) wallet.addCoins(-r.entry)
        listen(r.id)
        return null
    }

    private fun listen(id: String) {
        registration?.remove()
        registration = rooms.document(id).addSnapshotListener { snap, _ ->
            val data = snap?.data ?: return@addSnapshotListener
            _room.value = parse(snap.id, data)
        }
    }

    /** The host starts the round. Null when started, else why not. */
    suspend fun startNow(): String? {
        val r = _room.value ?: return null
        if (r.host != me().username) return "Only the host can start."
        if (r.players.size < 2) return "Wait for at least one more player."
        return runCatching {
            rooms.document(r.id).update("status", "live", "startedAt", System.currentTimeMillis()).await()
            null
        }.getOrElse { "Couldn't start. Check your internet." }
    }

    /** Leave a room before it starts; the entry fee comes back. A host leaving cancels the room. */
    suspend fun leaveLobby() {
        val r = _room.value ?: return close()
        val u = me().username
        if (r.status == "waiting" || (r.status == "cancelled" && r.host != u)) runCatching {
            if (r.host == u) rooms.document(r.id).update("status", "cancelled").await()
            else rooms.document(r.id).update(mapOf("players.$u" to com.google.firebase.firestore.FieldValue.delete())).await()
            if (r.entry > 0) wallet.addCoins(r.entry)
        }
        close()
    }

    suspend fun friends(): List<Friend> = runCatching { battle.friendsSource()() }.getOrDefault(emptyList())

    suspend fun invite(f: Friend) {
        val r = _room.value ?: return
        runCatching { notifier.send(f.username, "recitation_invite", me().username, "invited you to a recitation room · code ${r.code}") }
    }

    /** Uploads this player's judged attempt. */
    suspend fun submit(wav: ByteArray, j: Judgement): Boolean {
        val r = _room.value ?: return false
        val u = me().username
        return runCatching {
            rooms.document(r.id).update(mapOf(
                "players.$u.score" to j.score, "players.$u.judged" to j.judged,
                "players.$u.accuracy" to (j.ai?.accuracy ?: 0), "players.$u.tajweed" to (j.ai?.tajweed ?: 0),
                "players.$u.fluency" to (j.ai?.fluency ?: 0), "players.$u.voice" to j.sound.voice,
                "players.$u.feedback" to (j.ai?.feedback ?: ""), "players.$u.flagged" to (j.ai?.playback == true),
                "players.$u.submittedAt" to System.currentTimeMillis(),
            )).await()
            true
        }.getOrDefault(false)
    }

    /** Ends a live round once everyone is in or time is up; each player collects their own prize. */
    suspend fun finishIfReady() {
        val r = _room.value ?: return
        if (r.status == "live" && (r.allIn || System.currentTimeMillis() > r.deadline)) {
            runCatching { rooms.document(r.id).update("status", "ended").await() }
        }
        val u = me().username
        val paid = "paid_${r.id}"
        if ((r.status == "ended" || r.allIn || (r.status == "live" && System.currentTimeMillis() > r.deadline)) &&
            !prefs.getBoolean(paid, false) && r.players.any { it.username == u }) {
            prefs.edit().putBoolean(paid, true).apply()
            val place = r.place(u)
            r.prizes().getOrNull(place - 1)?.takeIf { it > 0 }?.let { wallet.addCoins(it) }
            applyPlace(place, r.players.size)
        }
    }

    fun close() {
        registration?.remove(); registration = null
        _room.value = null
    }

    // ── AI judge ──
    private val judgeBase: String get() = (System.getProperty("solnerix.ai.url") ?: AiServer.URL).trimEnd('/')

    /** Asks the AI judge; the verdict, or null and why. */
    suspend fun judge(wav: ByteArray, text: String, surah: Int, from: Int, to: Int, bengali: Boolean): Pair<AiVerdict?, String?> =
        withContext(Dispatchers.IO) {
            try {
                val conn = (URL("$judgeBase/recitation/judge").openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"; doOutput = true
                    connectTimeout = 10_000; readTimeout = 90_000
                    setRequestProperty("Content-Type", "application/json")
                    setRequestProperty("X-App-Token", AiServer.APP_TOKEN)
                }
                val body = JSONObject().put("audio", Base64.encodeToString(wav, Base64.NO_WRAP)).put("text", text)
                    .put("surah", surah).put("from", from).put("to", to).put("language", if (bengali) "bn" else "en")
                try {
                    conn.outputStream.use { it.write(body.toString().toByteArray()) }
                    if (conn.responseCode !in 200..299) return@withContext null to "The judge is busy. Try again."
                    val o = JSONObject(conn.inputStream.bufferedReader().readText())
                    fun list(a: JSONArray?) = (0 until (a?.length() ?: 0)).map { a!!.getString(it) }
                    AiVerdict(
                        o.optBoolean("matched", true), o.optBoolean("playback", false), o.optInt("accuracy"),
                        o.optInt("tajweed"), o.optInt("fluency"), o.optInt("voice"), o.optInt("overall"),
                        list(o.optJSONArray("missed")), list(o.optJSONArray("notes")), o.optString("feedback"),
                    ) to null
                } finally { conn.disconnect() }
            } catch (e: Exception) {
                null to "Couldn't reach the judge. Check your internet."
            }
        }

    private fun parse(id: String, d: Map<String, Any?>): RRoom {
        fun num(m: Map<*, *>, k: String) = m[k] as? Number
        val players = (d["players"] as? Map<*, *>).orEmpty().values.mapNotNull { v ->
            (v as? Map<*, *>)?.let {
                RPlayer(
                    it["username"]?.toString() ?: "", it["name"]?.toString() ?: "", it["photo"]?.toString(),
                    num(it, "joinedAt")?.toLong() ?: 0L, num(it, "score")?.toInt(), it["judged"] == true,
                    num(it, "accuracy")?.toInt() ?: 0, num(it, "tajweed")?.toInt() ?: 0,
                    num(it, "fluency")?.toInt() ?: 0, num(it, "voice")?.toInt() ?: 0, it["audioUrl"]?.toString(),
                    it["feedback"]?.toString() ?: "", num(it, "submittedAt")?.toLong() ?: 0L, it["flagged"] == true,
                )
            }
        }.sortedBy { it.joinedAt }
        return RRoom(
            id, d["code"]?.toString() ?: "", d["host"]?.toString() ?: "", num(d, "size")?.toInt() ?: 2,
            d["status"]?.toString() ?: "", d["isPrivate"] == true, num(d, "surah")?.toInt() ?: 1,
            num(d, "from")?.toInt() ?: 1, num(d, "to")?.toInt() ?: 1, num(d, "entry")?.toInt() ?: 0,
            num(d, "createdAt")?.toLong() ?: 0L, num(d, "startedAt")?.toLong() ?: 0L, players,
        )
    }

    private companion object { const val DAILY_BONUS = 50 }
}

/** True when the app speaks Bengali, so the judge answers in it. */
internal val bengali: Boolean get() = com.solnerix.app.i18n.Lang.code == "bn"
