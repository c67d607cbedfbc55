package com.solnerix.app.presentation.games.archery.online

import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.archery.ArcheryStore
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random

/**
 * Firestore-backed online Archery 1v1. Both players' shots sync through a
 * room document and the higher score wins. The stake is held in escrow and
 * paid out by [settle].
 */
@Singleton
class ArcheryOnlineRepository @Inject constructor(
    private val userSession: UserSession,
    private val learn: LearnProgressStore,
    private val store: ArcheryStore,
    private val users: FirebaseUserRepository,
    private val notifier: NotificationStore,
) {
    private val db = FirebaseFirestore.getInstance()
    private val rooms = db.collection("archery_rooms")
    private var registration: ListenerRegistration? = null

    private val _room = MutableStateFlow<Room?>(null)
    val room: StateFlow<Room?> = _room

    var match: Match? = null
        private set

    val coins: Int get() = learn.coins

    // ---- Profile-based challenges (invites by username) ----------------------

    /** Invites received for me, newest first. */
    private val _challenges = MutableStateFlow<List<Challenge>>(emptyList())
    val challenges: StateFlow<List<Challenge>> = _challenges
    private var challengeReg: ListenerRegistration? = null

    private fun me(): Player {
        val u = userSession.currentUser.value
        return Player(
            username = u?.username?.trim()?.lowercase() ?: "",
            name = u?.let { "${it.firstName} ${it.lastName}".trim().ifBlank { it.username } } ?: "Player",
            photo = u?.profilePhotoUri,
        )
    }

    private fun newCode(): String {
        val c = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        return (1..6).map { c[Random.nextInt(c.length)] }.joinToString("")
    }

    // ---- matchmaking ---------------------------------------------------------

    private fun roomData(stake: Int, private: Boolean): Map<String, Any?> {
        val me = me()
        return mapOf(
            "code" to newCode(),
            "status" to "waiting",
            "stake" to stake,
            "isPrivate" to private,
            // Distance and wind are fixed per room so both players shoot the same field.
            "distance" to listOf(20f, 25f, 30f, 35f, 40f).random().toDouble(),
            "wind" to (((Random.nextFloat() * 6f) - 3f) * 10).toInt() / 10.0,
            "arrows" to 5,
            "createdAt" to System.currentTimeMillis(),
            "host" to mapOf("username" to me.username, "name" to me.name, "photo" to me.photo),
            "guest" to null as String?,
            "hostShots" to emptyList<Map<String, Any?>>(),
            "guestShots" to emptyList<Map<String, Any?>>(),
            "hostDone" to false,
            "guestDone" to false,
            "hostLeft" to false,
            "guestLeft" to false,
            "hostSeen" to System.currentTimeMillis(),
            "guestSeen" to 0L,
        )
    }

    /** Atomically claims a waiting room as guest. False if someone else won. */
    private suspend fun tryJoin(id: String): Boolean {
        return try {
            val me = me()
            db.runTransaction { tx ->
                val snap = tx.get(rooms.document(id))
                val host = snap.get("host") as? Map<*, *>
                val hostName = host?.get("username")?.toString()
                if (snap.getString("status") != "waiting" || snap.get("guest") != null || hostName == me.username) {
                    false
                } else {
                    tx.update(
                        rooms.document(id),
                        mapOf(
                            "guest" to mapOf("username" to me.username, "name" to me.name, "photo" to me.photo),
                            "status" to "ready",
                            "guestSeen" to System.currentTimeMillis(),
                        ),
                    )
                    true
                }
            }.await()
        } catch (e: Exception) {
            if ((e as? FirebaseFirestoreException)?.code != FirebaseFirestoreException.Code.ABORTED) throw e
            false
        }
    }

    /** Atomically cancels my room only while it is still waiting with no guest. */
    private suspend fun cancelIfWaiting(id: String): Boolean = db.runTransaction { tx ->
        val snap = tx.get(rooms.document(id))
        if (snap.getString("status") == "waiting" && snap.get("guest") == null) {
            tx.update(rooms.document(id), "status", "cancelled")
            true
        } else {
            false
        }
    }.await()

    /**
     * A joinable public room: waiting, same stake, fresh (< 2 min), not hosted
     * by me. [excludeId] skips the host's own room on a re-find, and
     * [olderThan] keeps only rooms created before it.
     */
    private suspend fun findOpenRoom(
        stake: Int,
        excludeId: String? = null,
        olderThan: Long = Long.MAX_VALUE,
    ): String? {
        val now = System.currentTimeMillis()
        val self = me().username
        val snap = rooms.whereEqualTo("status", "waiting")
            .whereEqualTo("stake", stake)
            .whereEqualTo("isPrivate", false)
            .whereGreaterThan("createdAt", now - 120_000)
            .limit(10)
            .get().await()
        return snap.documents
            .filter { it.id != excludeId }
            .filter { (it.getLong("createdAt") ?: 0L) > now - 120_000 }
            // Join the oldest open room first.
            .filter { (it.getLong("createdAt") ?: 0L) < olderThan }
            .filter { ((it.get("host") as? Map<*, *>)?.get("username")?.toString()) != self }
            .sortedBy { it.getLong("createdAt") ?: 0L }
            .firstNotNullOfOrNull { doc -> if (tryJoin(doc.id)) doc.id else null }
    }

    /** Join a waiting public room of this stake, or open a new one.
     *  Returns the room id, or null on failure. */
    suspend fun quickMatch(stake: Int): String? = try {
        findOpenRoom(stake)?.let { return start(it, "guest", stake) }
        val created = rooms.add(roomData(stake, false)).await()
        start(created.id, "host", stake)
    } catch (e: Exception) {
        null
    }

    /**
     * Called while the host waits on a public room. If an older open room of
     * the same stake exists, joins it as guest and cancels this one.
     */
    suspend fun retryWhileWaiting() {
        val m = match ?: return
        val r = _room.value ?: return
        if (m.role != "host" || r.status != "waiting" || r.isPrivate) return
        val joined = runCatching { findOpenRoom(m.stake, r.id, r.createdAt) }.getOrNull() ?: return
        // A different (older) room exists - drop mine if still unjoined and join it.
        val dropped = runCatching { cancelIfWaiting(r.id) }.getOrDefault(true)
        if (!dropped) {
            runCatching { rooms.document(joined).update("guestLeft", true).await() }
            return
        }
        start(joined, "guest", m.stake)
    }

    /** Create a room with an invite code (play-a-friend). Returns its id. */
    suspend fun createPrivate(stake: Int): String? = try {
        val created = rooms.add(roomData(stake, true)).await()
        start(created.id, "host", stake)
    } catch (e: Exception) {
        null
    }

    /** Join a private room by its code. Null on success, else an error message. */
    suspend fun joinByCode(code: String): String? { return try {
        val c = code.trim().uppercase()
        val snap = rooms.whereEqualTo("code", c).whereEqualTo("status", "waiting")
            .limit(1).get().await().documents.firstOrNull() ?: return "No open room with that code."
        val stake = (snap.getLong("stake") ?: 0L).toInt()
        if (learn.coins < stake) return "You need $stake coins to join this room."
        if (!tryJoin(snap.id)) return "That room is already full."
        start(snap.id, "guest", stake)
        null
    } catch (e: Exception) {
        "Couldn't join. Check your internet."
    }}

    private fun start(id: String, role: String, stake: Int): String {
        registration?.remove()
        match = Match(id, role, stake)
        _room.value = null
        registration = rooms.document(id).addSnapshotListener { snap, _ ->
            if (snap == null || !snap.exists()) return@addSnapshotListener
            val parsed = parse(snap.id, snap.data ?: return@addSnapshotListener)
            _room.value = parsed
            checkInviteBonus(parsed)
        }
        return id
    }

    /** Signal that a private room's guest joined; drives the one-time 500-coin
     *  invite bonus on the host's device (first time ever for that username). */
    private val _inviteBonus = MutableStateFlow<String?>(null)
    val inviteBonus: StateFlow<String?> = _inviteBonus

    fun clearInviteBonus() { _inviteBonus.value = null }

    private fun checkInviteBonus(r: Room) {
        val m = match ?: return
        if (m.role != "host" || !r.isPrivate) return
        val g = r.guest ?: return
        if (store.markInviteRewarded(g.username)) {
            learn.addCoins(500)
            _inviteBonus.value = g.name.ifBlank { g.username }
        }
    }

    /** One-time 500-coin starter stipend. False if already claimed. */
    fun ensureStarterCoins(): Boolean {
        if (!store.claimStarter()) return false
        learn.addCoins(500)
        return true
    }

    // ---- profile challenges --------------------------------------------------

    fun myPlayer(): Player = me()

    /** People I follow or who follow me, online first, then most recently active. */
    suspend fun friends(): List<Friend> {
        val cu = userSession.currentUser.value ?: return emptyList()
        val myName = me().username
        val names = (cu.followingUsernames + cu.followerUsernames)
            .asSequence().map { it.trim() }
            .filter { it.isNotBlank() && it.lowercase() != myName }
            .distinct().take(90).toList()
        if (names.isEmpty()) return emptyList()
        val now = System.currentTimeMillis()
        val accounts = runCatching { users.getAccountsByUsernames(names) }.getOrNull().orEmpty()
        return accounts.map { a ->
            val full = "${a.firstName} ${a.lastName}".trim().ifBlank { a.username }
            Friend(
                username = a.username,
                name = full,
                photo = a.profilePhotoUri,
                online = now - a.lastActiveMillis < 60_000L,
                lastActive = a.lastActiveMillis,
            )
        }.sortedWith(compareByDescending<Friend> { it.online }.thenByDescending { it.lastActive })
    }

    /** Start watching open invites addressed to me, dropping ones older than 15 minutes. */
    fun watchChallenges() {
        val myName = me().username
        if (myName.isBlank()) return
        challengeReg?.remove()
        challengeReg = rooms.whereEqualTo("inviteTo", myName)
            .whereEqualTo("status", "waiting")
            .addSnapshotListener { snap, _ ->
                val now = System.currentTimeMillis()
                _challenges.value = snap?.documents.orEmpty().mapNotNull { d ->
                    val host = d.get("host") as? Map<*, *> ?: return@mapNotNull null
                    val createdAt = d.getLong("createdAt") ?: 0L
                    if (now - createdAt > 15 * 60_000L) return@mapNotNull null
                    Challenge(
                        roomId = d.id,
                        code = d.getString("code") ?: "",
                        stake = (d.getLong("stake") ?: 0L).toInt(),
                        from = Player(
                            host["username"]?.toString() ?: "",
                            host["name"]?.toString() ?: "",
                            host["photo"]?.toString(),
                        ),
                        createdAt = createdAt,
                    )
                }.sortedByDescending { it.createdAt }
            }
    }

    fun stopChallenges() {
        challengeReg?.remove()
        challengeReg = null
    }

    /** Challenge a friend: create an invite to THEM. Returns the room code to
     *  share, or null on failure. The friend's app lists it. */
    suspend fun challengeFriend(friend: Friend, stake: Int): String? = try {
        val data = roomData(stake, true) + ("inviteTo" to friend.username.trim().lowercase())
        val created = rooms.add(data).await()
        start(created.id, "host", stake) // I host my own invite
        val me = me()
        val code = data["code"].toString()
        // Notify the friend of the invite; a failed notification still returns the code.
        runCatching {
            notifier.send(
                recipientUsername = friend.username,
                type = "game_invite",
                actorUsername = me.username,
                message = "challenged you to an Archery 1v1 · stake $stake coins · room $code",
                targetPostId = code,
                actorName = me.name,
                actorPhotoUri = me.photo,
            )
        }
        code
    } catch (e: Exception) {
        null
    }

    /** Decline an invite (removes it from your list). */
    suspend fun declineChallenge(c: Challenge) {
        runCatching { rooms.document(c.roomId).update("status", "declined").await() }
    }

    // ---- in-game -------------------------------------------------------------

    /** Escrow: spend the stake for the current match. False if not enough coins. */
    fun takeEscrow(): Boolean {
        val m = match ?: return false
        if (m.escrowTaken) return true
        if (learn.coins < m.stake) return false
        learn.addCoins(-m.stake)
        m.escrowTaken = true
        return true
    }

    suspend fun submitShot(shot: Shot) {
        val m = match ?: return
        runCatching {
            rooms.document(m.roomId).update(
                "${m.role}Shots", FieldValue.arrayUnion(
                    mapOf(
                        "i" to shot.i, "p" to shot.points,
                        "dx" to shot.dx.toDouble(), "dy" to shot.dy.toDouble(), "hit" to shot.hit,
                    ),
                ),
                "${m.role}Seen", System.currentTimeMillis(),
            ).await()
        }
    }

    suspend fun heartbeat() {
        val m = match ?: return
        runCatching { rooms.document(m.roomId).update("${m.role}Seen", System.currentTimeMillis()).await() }
    }

    suspend fun markDone() {
        val m = match ?: return
        runCatching {
            rooms.document(m.roomId).update(
                "${m.role}Done", true,
                "${m.role}Seen", System.currentTimeMillis(),
            ).await()
        }
    }

    /**
     * Flags my side as having left a started, unsettled match, or cancels a
     * room that is still waiting. An escrowed, unsettled match counts as a loss.
     */
    suspend fun leave() {
        val m = match ?: return
        val current = _room.value
        runCatching {
            if (current != null && current.status != "waiting") {
                if (m.settled == null) {
                    rooms.document(m.roomId).update("${m.role}Left", true).await()
                }
            } else {
                rooms.document(m.roomId).update("status", "cancelled").await()
            }
        }
        if (m.escrowTaken && m.settled == null) settle(Outcome.LOSS) // walked away
        close()
    }

    private val bgScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Fire-and-forget [leave] on a scope that outlives the caller. */
    fun leaveInBackground() {
        if (match == null) return
        bgScope.launch { leave() }
    }

    fun close() {
        registration?.remove()
        registration = null
        match = null
        _room.value = null
    }

    /**
     * Current result, or null while undecided: a side that left loses, a
     * finished player wins against an opponent silent for 45s, and otherwise
     * scores decide once both are done.
     */
    fun outcomeNow(now: Long = System.currentTimeMillis()): Outcome? {
        val m = match ?: return null
        val r = _room.value ?: return null

        val opp = other(m.role)
        if (r.leftOf(opp)) return Outcome.WIN
        if (r.leftOf(m.role)) return Outcome.LOSS
        val oppBehind = r.seenOf(opp) > 0 && now - r.seenOf(opp) > 45_000 && !r.doneOf(opp)
        if (r.doneOf(m.role) && oppBehind) return Outcome.WIN
        if (!r.doneOf(m.role) || !r.doneOf(opp)) return null
        val mine = r.scoreOf(m.role)
        val theirs = r.scoreOf(opp)
        return when { mine > theirs -> Outcome.WIN; mine < theirs -> Outcome.LOSS; else -> Outcome.DRAW }
    }

    /** Settle coins + record, once per match. Returns the coin change.
     *  - WIN: I take the whole 2× pot (my stake + theirs).
     *  - DRAW: I get my stake back.
     *  - LOSS: nothing back. */
    fun settle(outcome: Outcome): Int {
        val m = match ?: return 0
        if (m.settled != null) return 0          // coins applied exactly once
        m.settled = outcome
        val delta = when (outcome) {
            Outcome.WIN -> {
                learn.addCoins(m.stake * 2)      // take the whole 2× pot
                store.addWin()
                learn.addXp(40); m.stake
            }
            Outcome.DRAW -> {
                learn.addCoins(m.stake)          // get my stake back
                learn.addXp(15); 0
            }
            Outcome.LOSS -> {
                store.addLoss()
                learn.addXp(8); -m.stake
            }
        }
        // Only the host marks the room finished.
        val finishing = _room.value
        if (finishing != null && m.role == "host") {
            runCatching { rooms.document(finishing.id).update("status", "finished") }
        }
        return delta
    }
}
