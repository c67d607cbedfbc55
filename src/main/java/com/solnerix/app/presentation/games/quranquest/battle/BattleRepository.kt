package com.solnerix.app.presentation.games.quranquest.battle

import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository
import com.solnerix.app.presentation.games.archery.online.Friend
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs

/** The other seat. */
fun otherRole(role: String): String = if (role == "host") "guest" else "host"

@Singleton
class BattleRepository @Inject constructor(
    private val userSession: UserSession,
    private val notifier: NotificationStore,
    private val archery: ArcheryOnlineRepository,
    private val wallet: LearnProgressStore,
) {
    /** The active game: quran | alphabet | knowledge | quiz (Live Quiz Battle). */
    var game: String = "quran"

    /** Live Quiz Battle: coin stake per battle (0 = free) and chosen category. */
    var stake: Int = 0
    var cat: String = "mixed"

    private val db = FirebaseFirestore.getInstance()
    internal val rooms = db.collection("quran_battles")

    // One scope for all fire-and-forget writes (answers, heartbeats, room
    // status) so they never wait on — or die with — a transient screen.
    private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _room = MutableStateFlow<BRoom?>(null); val room: StateFlow<BRoom?> = _room
    private val _challenges = MutableStateFlow<List<BChallenge>>(emptyList())
    val challenges: StateFlow<List<BChallenge>> = _challenges
    private val _me = MutableStateFlow<RatingRow?>(null); val me: StateFlow<RatingRow?> = _me

    private var registration: ListenerRegistration? = null
    private var challengeReg: ListenerRegistration? = null
    var match: BMatch? = null
        private set

    val coins get() = wallet.coins

    // One rating pool per game: Quran Quest, Arabic Alphabet, Knowledge Duel, Live Quiz.
    private val ratingsCol get() = db.collection(
        when (game) {
            "alphabet" -> "arabic_duel_ratings"
            "knowledge" -> "knowledge_duel_ratings"
            "quiz" -> "live_quiz_ratings"
            else -> "quran_battle_ratings"
        }
    )

    // ── identity & rating ───────────────────────────────────────────────

    fun myPlayer(): BPlayer {
        val u: RegisteredUser? = userSession.currentUser.value
        // This is blank when no one is signed in. Callers treat a blank username as "no account"
        // and skip Firestore.
        val username = u?.username?.trim()?.lowercase().orEmpty()
        val name = u?.let {
            "${it.firstName} ${it.lastName}".trim().ifBlank { it.username }
        } ?: "Player"
        // The rating stays 1000 until loadMe() has filled _me.
        return BPlayer(username, name, u?.profilePhotoUri, _me.value?.rating ?: 1000)
    }

    private fun BPlayer.asMap() = mapOf(
        "username" to username,
        "name" to name,
        "photo" to photo,
        "rating" to rating,
    )

    suspend fun loadMe(): RatingRow? {
        val p = myPlayer()
        if (p.username.isBlank()) return null
        // A failed fetch, or a document with no rating, gives a local default row of 1000 with
        // zero counts. That default is not written back.
        val doc = runCatching { ratingsCol.document(p.username).get().await() }.getOrNull()
        val fetched = doc?.takeIf { it.getLong("rating") != null }
            ?.let { row(it.id, it.data ?: emptyMap()) }
        val row = fetched ?: RatingRow(p.username, p.name, p.photo, 1000, 0, 0, 0, 0)
        _me.value = row
        return row
    }

    private fun row(id: String, d: Map<String, Any?>) = RatingRow(
        username = id,
        name = d["name"]?.toString().orEmpty(),
        photo = d["photo"]?.toString(),
        rating = (d["rating"] as? Number)?.toInt() ?: 1000,
        wins = (d["wins"] as? Number)?.toInt() ?: 0,
        losses = (d["losses"] as? Number)?.toInt() ?: 0,
        draws = (d["draws"] as? Number)?.toInt() ?: 0,
        streak = (d["streak"] as? Number)?.toInt() ?: 0,
    )

    suspend fun leaderboard(): List<RatingRow> = runCatching {
        ratingsCol.orderBy("rating", Query.Direction.DESCENDING).limit(50).get().await()
            .documents.map { row(it.id, it.data ?: emptyMap()) }
    }.getOrDefault(emptyList())

    /** Live rank: how many players sit above me, read from Firestore (the
     *  server counts), not from the capped leaderboard fetch. */
    suspend fun myRank(rating: Int): Int? = runCatching {
        // Ties share a rank because only strictly higher ratings are counted. With ratings 1200,
        // 1100 and 1100, both 1100 players get rank 2. Null means the count failed.
        ratingsCol.whereGreaterThan("rating", rating).count()
            .get(AggregateSource.SERVER).await().count.toInt() + 1
    }.getOrNull()

    /** Apply the duel result to my rating. Returns the rating change. */
    suspend fun applyResult(outcome: Int): Int { // >0 win, <0 loss, 0 draw
        val p = myPlayer()
        if (p.username.isBlank()) return 0
        val change = when {
            outcome > 0 -> 25
            outcome < 0 -> -20
            else -> 0
        }
        // A failed transaction is swallowed, but the fixed change is still returned.
        runCatching {
            // This read comes before the set because Firestore transactions need reads before
            // writes. On contention the function is retried with fresh data.
            db.runTransaction { tx ->
                val ref = ratingsCol.document(p.username)
                val old = tx.get(ref)
                // The rating is floored at 0, so the stored drop can be smaller than the returned
                // change: a rating of 10 after a loss becomes 0, not -10.
                val rating = ((old.getLong("rating") ?: 1000L).toInt() + change).coerceAtLeast(0)
                val streak = (old.getLong("streak") ?: 0L).toInt()
                // set replaces the whole document, so any field not listed here is dropped. The
                // document id is the username.
                tx.set(
                    ref,
                    hashMapOf(
                        "name" to p.name,
                        "photo" to p.photo,
                        "rating" to rating,
                        "wins" to ((old.getLong("wins") ?: 0L) + if (outcome > 0) 1 else 0),
                        "losses" to ((old.getLong("losses") ?: 0L) + if (outcome < 0) 1 else 0),
                        "draws" to ((old.getLong("draws") ?: 0L) + if (outcome == 0) 1 else 0),
                        "streak" to if (outcome > 0) streak + 1 else 0,
                        "updatedAt" to System.currentTimeMillis(),
                    ),
                )
            }.await()
        }
        // This refreshes _me even when the write failed, so myPlayer() reports the stored rating.
        loadMe()
        return change
    }

    /** Run a Firebase write the caller won't wait for, on a scope that
     *  outlives the calling screen. */
    fun inBackground(block: suspend () -> Unit) {
        backgroundScope.launch { block() }
    }

    // ── arena: open matchmaking (transactional — no double-joins) ───────

    /** Join [id] and become `ready`. Returns false if somebody got there first. */
    private suspend fun tryJoin(id: String): Boolean = try {
        val p = myPlayer()
        // The room is re-read inside the transaction, so two players racing for the same room
        // can't both become its guest. Returning false writes nothing.
        db.runTransaction { tx ->
            val s = tx.get(rooms.document(id))
            val host = (s.get("host") as? Map<*, *>)?.get("username")?.toString()
            val priceOk = ((s.getLong("stake") ?: 0L).toInt()) <= coins
            if (s.getString("status") != "waiting" || s.get("guest") != null || host == p.username || !priceOk) false
            else {
                tx.update(rooms.document(id), mapOf("guest" to p.asMap(), "status" to "ready", "guestSeen" to System.currentTimeMillis()))
                true
            }
        }.await()
    } catch (e: Exception) {
        if ((e as? FirebaseFirestoreException)?.code != FirebaseFirestoreException.Code.ABORTED) throw e
        false
    }

    /**
     * Join the first open waiting room for my game, closest rating first.
     * Without [widen] only hosts within 200 rating points count. [olderThan]
     * only accepts rooms opened BEFORE it — used when a waiting host keeps
     * looking while my own room stays open. Returns the joined room id.
     */
    private suspend fun findOpenRoom(widen: Boolean, excludeId: String? = null, olderThan: Long = Long.MAX_VALUE): String? {
        // Only 20 waiting public rooms whose host was seen in the last 30 s are fetched, and every
        // other filter runs on the client. A matching room beyond those 20 is never considered.
        val now = System.currentTimeMillis()
        val me = myPlayer()
        val snap = rooms.whereEqualTo("status", "waiting").whereEqualTo("isPrivate", false)
            .whereGreaterThan("hostSeen", now - 30_000L).limit(20).get().await()
        return snap.documents
            .filter { it.id != excludeId }
            .filter { (it.getString("game") ?: "quran") == game }
            .filter {
                // A quiz join means agreeing to THIS battle's price and topic.
                if (game != "quiz") true else {
                    ((it.getLong("stake") ?: 0L).toInt()) == stake && (it.getString("cat") ?: "mixed") == cat
                }
            }
            .filter { (it.getLong("createdAt") ?: 0L) < olderThan }
            .filter { now - (it.getLong("hostSeen") ?: 0L) < 30_000L }
            .filter { (it.get("host") as? Map<*, *>)?.get("username")?.toString() != me.username }
            .sortedBy { abs((((it.get("host") as? Map<*, *>)?.get("rating") as? Number)?.toInt() ?: 1000) - me.rating) }
            .filter { widen || abs((((it.get("host") as? Map<*, *>)?.get("rating") as? Number)?.toInt() ?: 1000) - me.rating) <= 200 }
            .firstOrNull { tryJoin(it.id) }
            ?.id
    }

    /** Join an open battle or open a room and wait. Returns the roomId. */
    suspend fun quickMatch(): String? {
        return try {
            // A random rival may be at any rating: search in-band first, then
            // widen the window so anyone can be joined.
            findOpenRoom(widen = false)?.let { id -> return start(id, "guest") }
            findOpenRoom(widen = true)?.let { id -> return start(id, "guest") }
            val ref = rooms.add(roomData(isPrivate = false)).await()
            start(ref.id, "host")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * While this player waits alone as host in the arena: if another waiter's
     * room opened before ours, join theirs and cancel ours.
     */
    suspend fun retryWhileWaiting() {
        val m = match ?: return
        val room = _room.value ?: return
        if (m.role != "host" || room.status != "waiting" || room.isPrivate) return
        // Only a room created before mine is eligible. When two hosts wait at once, only the
        // younger one moves, so they never swap into each other's rooms.
        val other = runCatching { findOpenRoom(widen = true, excludeId = room.id, olderThan = room.createdAt) }
            .getOrNull() ?: return
        // A failed cancel is ignored. My old room stops getting hostSeen refreshes once start()
        // moves heartbeats to the new match, so it falls out of the 30-second filter.
        // My room is cancelled only while it is still waiting without a guest. If a guest was
        // seated meanwhile, I stay in my room and leave the one just joined.
        val cancelled = runCatching {
            db.runTransaction { tx ->
                val s = tx.get(rooms.document(room.id))
                if (s.getString("status") != "waiting" || s.get("guest") != null) false
                else {
                    tx.update(rooms.document(room.id), "status", "cancelled")
                    true
                }
            }.await()
        }.getOrDefault(true)
        if (!cancelled) {
            runCatching { rooms.document(other).update("guestLeft", true).await() }
            return
        }
        start(other, "guest")
    }

    // ── lobby: private rooms, code, challenges ──────────────────────────

    /** Open a private room as host. Returns the room id, or null on failure. */
    suspend fun createPrivate(): String? = try {
        val ref = rooms.add(roomData(isPrivate = true)).await()
        start(ref.id, "host")
    } catch (e: Exception) {
        null
    }

    /** Non-blank = the reason joining is refused (null means joined OK). */
    suspend fun joinByCode(code: String): String? {
        return try {
            // The input is trimmed and uppercased to match newCode(), whose codes are all
            // uppercase.
            val snap = rooms.whereEqualTo("code", code.trim().uppercase())
                .whereEqualTo("status", "waiting").limit(1).get().await()
            val doc = snap.documents.firstOrNull() ?: return "No open battle with that code."
            val entry = (doc.getLong("stake") ?: 0L).toInt()
            // This is checked before the transaction only to give a specific message. tryJoin
            // checks the stake again.
            if (entry > coins) {
                return "This battle has a $entry-coin stake. You have $coins coins."
            }
            if (tryJoin(doc.id)) {
                start(doc.id, "guest")
                null
            } else "That battle is already full."
        } catch (e: Exception) {
            "Couldn't join. Check your internet."
        }
    }

    /** Friends available as challenge targets. */
    fun friendsSource(): suspend () -> List<Friend> = { archery.friends() }

    /** Challenge a friend privately. Returns the code, if it worked. */
    suspend fun challengeFriend(f: Friend): String? = try {
        // This is lowercased to match the lowercased username that watchChallenges queries with.
        val data = roomData(isPrivate = true, inviteTo = f.username.trim().lowercase())
        val room = rooms.add(data).await()
        start(room.id, "host")
        // The code comes from the same map that was written, so it matches the stored room code.
        val code = data["code"].toString()
        val p = myPlayer()
        // A failed notification doesn't undo the room. The code is still returned and the friend
        // can join by code.
        runCatching {
            notifier.send(
                recipientUsername = f.username,
                type = when {
                    game == "quiz" -> "quiz_battle_invite"
                    game == "alphabet" -> "arabic_duel_invite"
                    game == "knowledge" -> "knowledge_duel_invite"
                    else -> "quran_battle_invite"
                },
                actorUsername = p.username,
                message = when {
                    game == "quiz" -> "challenged you to a Live Quiz battle" +
                        (if (stake > 0) " for $stake coins" else "") + " · room $code"
                    game == "alphabet" -> "challenged you to an Arabic Alphabet duel · room $code"
                    game == "knowledge" -> "challenged you to a Knowledge Duel · room $code"
                    else -> "challenged you to a Quran Quest 3D battle · room $code"
                },
                targetPostId = code,
                actorName = p.name,
                actorPhotoUri = p.photo,
            )
        }
        code
    } catch (e: Exception) {
        null
    }

    /** Live list of rooms where *I* am the invited side. */
    fun watchChallenges() {
        // A blank username returns from watchChallenges without listening.
        val me = myPlayer().username.ifBlank { return }
        // Removing the old listener first keeps only one challenge listener alive.
        challengeReg?.remove()
        challengeReg = rooms.whereEqualTo("inviteTo", me).whereEqualTo("status", "waiting")
            .addSnapshotListener { snap, _ ->
                val now = System.currentTimeMillis()
                // A listener error gives a null snapshot and clears the list. The game is read on
                // every snapshot, so switching game changes which rooms show.
                _challenges.value = (snap?.documents ?: emptyList())
                    .filter { (it.getString("game") ?: "quran") == game }
                    .mapNotNull { d ->
                        val host = (d.get("host") as? Map<*, *>) ?: return@mapNotNull null
                        val created = d.getLong("createdAt") ?: 0L
                        // Challenges older than 15 minutes are hidden here only. Their room status
                        // is left as it is.
                        if (now - created > 15 * 60_000L) return@mapNotNull null // expired
                        BChallenge(d.id, d.getString("code").orEmpty(),
                            BPlayer(host["username"]?.toString().orEmpty(), host["name"]?.toString().orEmpty(),
                                host["photo"]?.toString(), (host["rating"] as? Number)?.toInt() ?: 1000),
                            created,
                            (d.getLong("stake") ?: 0L).toInt(),
                            d.getString("cat") ?: "mixed")
                    }.sortedByDescending { it.createdAt }
            }
    }

    /**
     * Open (or create) the shared Live Quiz Battle room [id] for a tournament
     * pairing; the shared [seed] drives identical questions. Seats are filled
     * first-come and are re-entrant for the same player.
     * Returns the seated role, or null when the room is full or isn't
     * reachable.
     */
    suspend fun openTournamentRoom(id: String, seed: Long, quizCat: String): String? = try {
        val p = myPlayer()
        val ref = rooms.document(id)
        val role = db.runTransaction { tx ->
            val s = tx.get(ref)
            val host = (s.get("host") as? Map<*, *>)?.get("username")?.toString()
            val guest = (s.get("guest") as? Map<*, *>)?.get("username")?.toString()
            val status = s.getString("status")
            // A missing or cancelled room is recreated in place with the same id. The shared seed
            // keeps both players' questions identical.
            if (!s.exists() || status == "cancelled") {
                // Nothing to join yet: this opener becomes the room's host.
                tx.set(
                    ref,
                    mapOf(
                        "code" to newCode(),
                        "status" to "waiting",
                        "isPrivate" to true,
                        "inviteTo" to null,
                        "game" to "quiz",
                        "stake" to 0,
                        "cat" to quizCat,
                        "seed" to seed,
                        "createdAt" to System.currentTimeMillis(),
                        "host" to p.asMap(),
                        "guest" to null,
                        "hostAns" to emptyList<Any>(),
                        "guestAns" to emptyList<Any>(),
                        "hostRound" to -1,
                        "guestRound" to -1,
                        "hostLeft" to false,
                        "guestLeft" to false,
                        "hostSeen" to System.currentTimeMillis(),
                        "guestSeen" to 0L,
                        "tournament" to true,
                    ),
                )
                "host"
            } else if (host == p.username) {
                // Re-entering my own seat as host.
                if (status != "ready") {
                    // Any status other than ready, including finished, is put back to waiting and
                    // hostSeen is refreshed.
                    tx.update(ref, mapOf("status" to "waiting", "hostSeen" to System.currentTimeMillis()))
                }
                "host"
            } else if (guest == p.username) {
                "guest"
            } else if (guest == null) {
                // The seat is filled whatever the room's status is.
                tx.update(ref, mapOf("guest" to p.asMap(), "status" to "ready", "guestSeen" to System.currentTimeMillis()))
                "guest"
            } else {
                "full"
            }
        }.await()
        if (role == "full") null else {
            // game is set before start() so the rating pool and challenge filter use the quiz
            // pool.
            game = "quiz"
            start(id, role)
            role
        }
    } catch (e: Exception) {
        null
    }

    fun stopChallenges() { challengeReg?.remove(); challengeReg = null }

    suspend fun decline(c: BChallenge) {
        // A failed decline is ignored.
        runCatching { rooms.document(c.roomId).update("status", "declined").await() }
    }

    // ── the match ───────────────────────────────────────────────────────

    private fun roomData(isPrivate: Boolean, inviteTo: String? = null) = mapOf(
        "code" to newCode(),
        "status" to "waiting",
        "isPrivate" to isPrivate,
        "inviteTo" to inviteTo,
        "game" to game,
        "stake" to if (game == "quiz") stake else 0,
        "cat" to if (game == "quiz") cat else null,
        "seed" to kotlin.random.Random.nextLong(1, Long.MAX_VALUE),
        "createdAt" to System.currentTimeMillis(),
        "host" to myPlayer().asMap(),
        "guest" to null,
        "hostAns" to emptyList<Any>(),
        "guestAns" to emptyList<Any>(),
        "hostRound" to -1,
        "guestRound" to -1,
        "hostLeft" to false,
        "guestLeft" to false,
        "hostSeen" to System.currentTimeMillis(),
        "guestSeen" to 0L,
    )

    private fun start(roomId: String, role: String): String {
        // Only one room listener exists at a time. The previous match's listener is removed before
        // the new one attaches.
        registration?.remove()
        match = BMatch(roomId, role)
        // Never let a stale room from the PREVIOUS match leak into this one —
        // wait for this room's own snapshot instead.
        _room.value = null
        registration = rooms.document(roomId).addSnapshotListener { snap, _ ->
            if (snap == null || !snap.exists()) return@addSnapshotListener
            _room.value = parse(snap.id, snap.data ?: return@addSnapshotListener)
        }
        return roomId
    }

    private fun newCode(): String {
        // These 32 characters leave out I, O, 0 and 1, giving 32^6 = 1,073,741,824 possible codes.
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        return (1..6).map { chars[kotlin.random.Random.nextInt(chars.length)] }.joinToString("")
    }

    @Suppress("UNCHECKED_CAST")
    private fun parse(id: String, d: Map<String, Any?>) = BRoom(
        id = id,
        code = d["code"]?.toString().orEmpty(),
        status = d["status"]?.toString().orEmpty(),
        isPrivate = d["isPrivate"] == true,
        seed = (d["seed"] as? Number)?.toLong() ?: 1L,
        createdAt = (d["createdAt"] as? Number)?.toLong() ?: 0L,
        host = (d["host"] as? Map<String, Any?>)?.let { m ->
            BPlayer(m["username"]?.toString().orEmpty(), m["name"]?.toString().orEmpty(),
                m["photo"]?.toString(), (m["rating"] as? Number)?.toInt() ?: 1000)
        } ?: BPlayer(),
        guest = (d["guest"] as? Map<String, Any?>)?.let { m ->
            BPlayer(m["username"]?.toString().orEmpty(), m["name"]?.toString().orEmpty(),
                m["photo"]?.toString(), (m["rating"] as? Number)?.toInt() ?: 1000)
        },
        hostAns = parseAnswers(d["hostAns"]),
        guestAns = parseAnswers(d["guestAns"]),
        hostRound = (d["hostRound"] as? Number)?.toInt() ?: -1,
        guestRound = (d["guestRound"] as? Number)?.toInt() ?: -1,
        hostLeft = d["hostLeft"] == true,
        guestLeft = d["guestLeft"] == true,
        hostSeen = (d["hostSeen"] as? Number)?.toLong() ?: 0L,
        guestSeen = (d["guestSeen"] as? Number)?.toLong() ?: 0L,
        game = d["game"]?.toString() ?: "quran",
        stake = (d["stake"] as? Number)?.toInt() ?: 0,
        cat = d["cat"]?.toString() ?: "mixed",
    )

    @Suppress("UNCHECKED_CAST")
    private fun parseAnswers(raw: Any?): List<Ans> = (raw as? List<Map<String, Any?>>)
        ?.map {
            Ans(
                (it["r"] as? Number)?.toInt() ?: 0,
                (it["i"] as? Number)?.toInt() ?: 0,
                it["ok"] == true,
                (it["ms"] as? Number)?.toLong() ?: -1L,
                (it["w"] as? Number)?.toInt() ?: 0,
                // Timed score; 0 when none was written.
                (it["t"] as? Number)?.toFloat() ?: 0f,
            )
        }
        ?: emptyList()

    fun send(a: Ans) {
        val m = match ?: return
        backgroundScope.launch {
            runCatching {
                rooms.document(m.roomId).update(
                    "${m.role}Ans", FieldValue.arrayUnion(mapOf("r" to a.r, "i" to a.i, "ok" to a.ok, "ms" to a.ms, "w" to a.w, "t" to a.t.toDouble())),
                    "${m.role}Seen", System.currentTimeMillis(),
                ).await()
            }
        }
    }

    fun roundDone(r: Int) {
        val m = match ?: return
        backgroundScope.launch {
            runCatching {
                rooms.document(m.roomId).update(
                    "${m.role}Round", r, "${m.role}Seen", System.currentTimeMillis(),
                ).await()
            }
        }
    }

    /**
     * The Seen timestamp is what the 30-second freshness check in findOpenRoom reads.
     */
    fun heartbeat() {
        val m = match ?: return
        backgroundScope.launch {
            runCatching { rooms.document(m.roomId).update("${m.role}Seen", System.currentTimeMillis()).await() }
        }
    }

    fun finishRoom() {
        val m = match ?: return
        // Only the host marks the room finished, so each room gets one such write.
        if (m.role == "host") {
            backgroundScope.launch { runCatching { rooms.document(m.roomId).update("status", "finished").await() } }
        }
    }

    fun leave() {
        val m = match ?: return
        // The room is captured before close() clears _room, so leaveRoom still sees it.
        val current = _room.value
        // backgroundScope so the write outlives the screen that is closing.
        backgroundScope.launch { leaveRoom(current, m) }
        close()
    }

    private suspend fun leaveRoom(current: BRoom?, m: BMatch) {
        runCatching {
            val ref = rooms.document(m.roomId)
            val final = current
                ?: runCatching { ref.get().await().data?.let { parse(ref.id, it) } }.getOrNull()

            // With no room data cached or fetched, this just flags the role as left, without
            // waiting for the write.
            if (final == null) {
                ref.update("${m.role}Left", true)
                return
            }

            when (m.role) {
                "host" -> {
                    // Cancel only a room that is still waiting without a
                    // guest; otherwise just flag that the host left.
                    db.runTransaction { tx ->
                        val s = tx.get(ref)
                        val hasGuest = (s.get("guest") as? Map<*, *>)?.get("username") != null
                        // A room that already has a guest is never cancelled. The guest sees
                        // hostLeft instead.
                        if (s.getString("status") == "waiting" && !hasGuest) {
                            tx.update(ref, "status", "cancelled")
                        } else {
                            tx.update(ref, "hostLeft", true)
                        }
                    }.await()
                }

                "guest" -> {
                    db.runTransaction { tx ->
                        val s = tx.get(ref)
                        val hasGuest = (s.get("guest") as? Map<*, *>)?.get("username") != null
                        // Nothing is written unless a guest is actually seated.
                        if (hasGuest) {
                            tx.update(ref, "guestLeft", true)
                        }
                    }.await()
                }
            }
        }
    }

    fun close() {
        // The challenge listener is left running; stopChallenges() handles that.
        registration?.remove(); registration = null; match = null; _room.value = null
    }
}
