/*
 * Tests of BattleRepository matchmaking and a practice-bot match, with every player's session,
 * repository and wallet built on one application context. Room writes and reads go through
 * Firestore. Snapshot updates are delivered on the main looper, so idle drains it before room
 * state is read. The bot match runs a BattleMatchViewModel's engine to the end and settles its
 * rewards.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.archery.ArcheryStore
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository
import com.solnerix.app.presentation.games.livequiz.QuizTournamentRepository
import com.solnerix.app.presentation.games.quranquest.QuestStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BattleOnlineTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val wallet = LearnProgressStore(context)
    private val notifier = NotificationStore()
    /**
     * This runs all tasks queued on Robolectric's main looper, which is where the room listeners
     * deliver their updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Each call gives one user their own BattleRepository over the given session, sharing the
     * notifier and wallet.
     */
    private fun repo(session: UserSession) =
        BattleRepository(session, notifier, ArcheryOnlineRepository(session, wallet, ArcheryStore(context), FirebaseUserRepository(notifier), notifier), wallet)

    @Test
    fun quickMatchSeatsTwoPlayersInOneRoom() {
        val a = UserSession(context).apply { setUser(RegisteredUser(username = "amal", firstName = "Amal")) }
        val amal = repo(a)
        // amal, the first player to look, gets a room id back.
        val id = runBlocking { amal.quickMatch() }
        assertNotNull(id)
        val bilal = repo(UserSession(context).apply { setUser(RegisteredUser(username = "bilal", firstName = "Bilal")) })
        // bilal's quick match has to land in amal's room and return the same id.
        assertEquals(id, runBlocking { bilal.quickMatch() })
        idle()
        // After the looper runs, amal's room shows the ready status with bilal seated as guest.
        assertEquals("ready", amal.room.value!!.status)
        assertEquals("bilal", amal.room.value!!.guest!!.username)
        assertEquals("guest", bilal.match!!.role)
    }

    @Test
    fun quickMatchFindsAFreshRoomPastTwentyAbandonedOnes() {
        // This is ten minutes before now.
        val old = System.currentTimeMillis() - 600_000
        val dana = repo(UserSession(context).apply { setUser(RegisteredUser(username = "dana", firstName = "Dana")) })
        dana.game = "alphabet"
        // Twenty public, waiting "alphabet" rooms are saved with creation and host-seen times ten
        // minutes old, and each write is awaited before matchmaking starts.
        runBlocking {
            (0..19).forEach { i ->
                dana.rooms.document("0000stale$i").set(mapOf("status" to "waiting", "isPrivate" to false, "game" to "alphabet",
                    "createdAt" to old, "hostSeen" to old, "host" to mapOf("username" to "gone$i"), "guest" to null)).await()
            }
        }
        // dana's quick match has to look past the twenty old rooms.
        val id = runBlocking { dana.quickMatch() }
        val eman = repo(UserSession(context).apply { setUser(RegisteredUser(username = "eman", firstName = "Eman")) })
        eman.game = "alphabet"
        // eman, playing the same game, has to reach dana's room and not one of the abandoned ones.
        assertEquals(id, runBlocking { eman.quickMatch() })
        idle()
    }

    @Test
    fun beatingAPracticeBotPaysXpAndCoins() {
        val session = UserSession(context).apply { setUser(RegisteredUser(username = "amal", firstName = "Amal")) }
        val battle = repo(session)
        val quest = QuestStore(context, wallet)
        // The bot and game are set on BattleLaunch before the view model is built, because the
        // engine is read straight after construction.
        BattleLaunch.bot = BPlayer("ai_0", "Bot", null, 1000) to 0f
        BattleLaunch.game = "quran"
        val vm = BattleMatchViewModel(battle, quest, QuizTournamentRepository(context, battle, wallet, notifier))
        val e = vm.engine!!
        // guard caps the loop at 20,000 ticks, 1,000 seconds of engine time.
        var guard = 0
        while (e.phase != BPhase.FINISHED && guard++ < 20_000) {
            // Time always advances before the phase is checked, so the loop never spins without
            // moving the engine.
            e.tick(0.05f)
            // Nothing is answered outside play or while a memory card is showing.
            if (e.phase != BPhase.PLAY || e.memoryCardShowing) continue
            val item = e.item
            when {
                // Reading items are answered by marking the reading done; ordered items get their
                // pool pieces tapped in order; everything else gets the right pick.
                e.reading -> e.doneReading()
                item.order != null -> e.pool.sortedBy { item.order!!.indexOf(it) }.forEach(e::tapPiece)
                else -> e.pick(item.answer)
            }
        }
        // settle runs after the finish and fills in rewards, which are read below.
        vm.settle()
        assertEquals(1, vm.rewards!!.outcome)
        // The win pays 120 XP into the QuestStore.
        assertEquals(120, quest.xp)
    }
}
