package com.solnerix.app.presentation.games.livequiz

import android.content.Context
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.presentation.games.archery.online.Friend
import com.solnerix.app.presentation.games.quranquest.battle.BPlayer
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository
import com.solnerix.app.util.AccountScope
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await

/** Live Quiz tournaments: create/join/host/settle, Firestore-backed so players on any
 *  two phones share one live bracket. The entry fee is taken from the coin wallet once
 *  the tournament runs; at the final the champion gets [QTour.firstPrize] and the
 *  runner-up [QTour.secondPrize]. */
@Singleton
class QuizTournamentRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val battle: BattleRepository,
    private val wallet: LearnProgressStore,
    private val notifier: NotificationStore,
) {
    private val db = FirebaseFirestore.getInstance()
    private val col = db.collection("quiz_tournaments")

    private val prefs get() = AccountScope.prefs(context, "solnerix_livequiz")
    val coins get() = wallet.coins

    // ── identity & stats (account-scoped) ────────────────────────────────────
    fun me(): BPlayer = battle.myPlayer()
    fun stat(k: String) = prefs.getInt(k, 0)
    fun bump(k: String, by: Int = 1) = prefs.edit().putInt(k, stat(k) + by).apply()
    var lastTour: String?
        get() = prefs.getString("last_tour", null)
        set(v) { prefs.edit().putString("last_tour", v).apply() }

    private val _tour = MutableStateFlow<QTour?>(null)
    val tour: StateFlow<QTour?> = _tour
    private var reg: ListenerRegistration? = null

    private fun playerMap(p: BPlayer) = mapOf(
        "username" to p.username, "name" to p.name, "photo" to p.photo, "rating" to p.rating,
    )

    /** Join code: "T" plus 5 characters from an alphabet without look-alikes (0/O, 1/I). */
    private fun newCode() = "T" + (1..5).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[Random.nextInt(32)] }.joinToString("")

    /** Create a tournament as host. Returns a friendly error, or null on success and begins watching. */
    suspend fun create(size: Int, entry: Int, cat: String): String? {
        val me = me()
        if (me.username.isBlank()) return "Sign in to host a tournament."
        if (entry > wallet.coins) return "The entry fee is $entry coins — you have ${wallet.coins}."
        return try {
            val id = col.add(
                mapOf(
                    "code" to newCode(),
                    "host" to me.username,
                    "status" to "lobby",
                    "size" to size,
                    "entry" to entry,
                    "cat" to cat,
                    "seed" to Random.nextLong(1, Long.MAX_VALUE), // bracket draw
                    "players" to listOf(playerMap(me)),
                    "results" to emptyMap<String, String>(),
                    "createdAt" to System.currentTimeMillis(),
                    "startedAt" to 0L,
                ),
            ).await().id
            watch(id)
            null
        } catch (_: Exception) { "Couldn't reach the server. Check your internet." }
    }

    /** Join by code in a transaction. Returns a friendly error or null and begins watching. */
    suspend fun join(code: String): String? {
        val me = me()
        if (me.username.isBlank()) return "Sign in to join a tournament."
        return try {
            val doc = col.whereEqualTo("code", code.trim().uppercase())
                .limit(1).get().await().documents.firstOrNull()
                ?: return "No tournament with that code."
            val err = db.runTransaction { tx ->
                val s = tx.get(doc.reference)
                val t = parse(s.id, s.data ?: emptyMap())
                when {
                    t.players.any { it.username == me.username } -> null
                    t.status != "lobby" -> "This tournament has already started."
                    t.players.size >= t.size -> "This tournament is full."
                    t.entry > wallet.coins -> "The entry fee is ${t.entry} coins — you have ${wallet.coins}."
                    else -> { tx.update(doc.reference, "players", t.players.map(::playerMap) + playerMap(me)); null }
                }
            }.await()
            err ?: run { watch(doc.id); null }
        } catch (_: Exception) { "Couldn't join. Check your internet." }
    }

    fun watch(id: String) {
        reg?.remove()
        lastTour = id
        reg = col.document(id).addSnapshotListener { s, _ ->
            if (s == null || !s.exists()) return@addSnapshotListener
            val t = parse(s.id, s.data ?: return@addSnapshotListener)
            _tour.value = t
            settleCoins(t) // entry deduction + payout, once per tournament
        }
    }

    fun stopWatching() { reg?.remove(); reg = null; _tour.value = null }

    // The app's one instance (a singleton), so that a logout can stop watching its tournament.
    init { current = this }
    companion object { var current: QuizTournamentRepository? = null }

    /** Invites a friend via an in-app notification carrying the join code. */
    suspend fun invite(f: Friend) {
        val t = _tour.value ?: return
        val me = me()
        runCatching {
            notifier.send(f.username, "quiz_battle_invite", me.username,
                "invited you to a ${t.size}-player Live Quiz tournament${if (t.entry > 0) " (entry ${t.entry} coins)" else ""} · code ${t.code}",
                "T:${t.code}", actorName = me.name, actorPhotoUri = me.photo)
        }
    }

    /** All friends for the host's invite picker. */
    suspend fun friends(): List<Friend> = battle.friendsSource()()

    /** Host draws the bracket (shuffle by seed) and starts the tournament. */
    suspend fun start(): String? {
        val t = _tour.value ?: return null
        if (t.host != me().username) return "Only the host can start."
        if (t.players.size < t.size) return "Wait until all ${t.size} players have joined."
        return try {
            col.document(t.id).update(
                mapOf("status" to "running", "players" to t.players.shuffled(Random(t.seed)).map(::playerMap),
                    "startedAt" to System.currentTimeMillis()),
            ).await(); null
        } catch (_: Exception) { "Couldn't start. Check your internet." }
    }

    /** Leave/abandon from the lobby, then stop watching. */
    suspend fun leave() {
        val t = _tour.value ?: return
        val me = me().username
        val ok = runCatching {
            if (t.status == "lobby") {
                if (t.host == me) col.document(t.id).update("status", "cancelled").await()
                else col.document(t.id).update("players", t.players.filterNot { it.username == me }.map(::playerMap)).await()
            }
        }.isSuccess
        if (!ok) return
        if (t.status == "lobby") lastTour = null
        stopWatching()
    }

    /** Report the match winner. Transactions keep it race-safe: first writer wins, no
     *  overwrites, and finishing the final flips status to "finished". */
    suspend fun report(tid: String, key: String, winner: String) {
        runCatching {
            val ref = col.document(tid)
            db.runTransaction { tx ->
                val s = tx.get(ref)
                val t = parse(s.id, s.data ?: emptyMap())
                if (t.results[key] != null || t.status != "running") return@runTransaction
                if (key == QTour.key(t.rounds - 1, 0)) tx.update(ref, mapOf("results.$key" to winner, "status" to "finished"))
                else tx.update(ref, "results.$key", winner)
            }.await()
        }
    }

    /** Deduct the entry the first time the tournament is seen running, and pay the champion /
     *  the runner-up their prize, once per tournament per device, by username. */
    private fun settleCoins(t: QTour) {
        val me = me().username
        if (t.entry <= 0 || t.players.none { it.username == me }) return
        if (t.status == "running" || t.status == "finished") {
            if (!prefs.getBoolean("paid_${t.id}", false)) {
                prefs.edit().putBoolean("paid_${t.id}", true).apply(); wallet.addCoins(-t.entry)
            }
        }
        if (t.status == "finished" && !prefs.getBoolean("prize_${t.id}", false)) {
            prefs.edit().putBoolean("prize_${t.id}", true).apply()
            when (me) {
                t.champion?.username -> { wallet.addCoins(t.firstPrize); bump("friend_cups") }
                t.runnerUp?.username -> wallet.addCoins(t.secondPrize)
            }
        }
    }

    // ── parsing ──────────────────────────────────────────────────────────────
    private fun parse(id: String, d: Map<String, Any?>): QTour {
        @Suppress("UNCHECKED_CAST")
        fun num(k: String) = d[k] as? Number
        val players = (d["players"] as? List<Map<String, Any?>> ?: emptyList()).map { m ->
            BPlayer(m["username"]?.toString() ?: "", m["name"]?.toString() ?: "",
                m["photo"]?.toString(), (m["rating"] as? Number)?.toInt() ?: 1000)
        }
        @Suppress("UNCHECKED_CAST")
        val results = (d["results"] as? Map<String, Any?> ?: emptyMap())
            .mapNotNull { (k, v) -> v?.let { k to it.toString() } }.toMap()
        return QTour(
            id = id, code = d["code"]?.toString() ?: "", host = d["host"]?.toString() ?: "",
            status = d["status"]?.toString() ?: "lobby", size = num("size")?.toInt() ?: 4,
            entry = num("entry")?.toInt() ?: 0, cat = d["cat"]?.toString() ?: "mixed",
            seed = num("seed")?.toLong() ?: 1, players = players, results = results,
            createdAt = num("createdAt")?.toLong() ?: 0, startedAt = num("startedAt")?.toLong() ?: 0,
        )
    }
}
