/*
 * Recitation rooms run end to end through RecitationHomeViewModel and RecitationRoomViewModel over
 * one RecitationRepository. The test switches the single UserSession between amal and bilal so
 * that each can act in turn. Waits idle the main looper and sleep in real time, so Firestore
 * callbacks from other threads get through. Tests cover a refused join code, the pot going to the
 * louder take, and the refund when the host cancels.
 */
package com.solnerix.app.presentation.games.recitation

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.archery.ArcheryStore
import com.solnerix.app.presentation.games.archery.online.ArcheryOnlineRepository
import com.solnerix.app.presentation.games.quranquest.battle.BattleRepository
import com.solnerix.app.withComposeHost
import com.solnerix.stubs.StandInServers
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The recitation centre and a paid room on the in-process Firestore, through their view models; the
// microphone can't be had, so each take is handed in as the recorder would (16 kHz PCM).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecitationRoomTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One session serves both players; be swaps the signed-in user before each player's step.
     */
    private val session = UserSession(context)
    private val wallet = LearnProgressStore(context)
    private val notifier = NotificationStore()
    private val repo = RecitationRepository(
        context,
        BattleRepository(session, notifier, ArcheryOnlineRepository(session, wallet, ArcheryStore(context), FirebaseUserRepository(notifier), notifier), wallet),
        AiStore(context), wallet, notifier,
    )
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    private fun be(name: String) = session.setUser(RegisteredUser(username = name, firstName = name))
    private fun until(what: String, done: () -> Boolean) {
        // Each of the 200 rounds idles the main looper for 25 ms and then sleeps 25 ms in real
        // time, roughly ten seconds before it fails with the awaited step's name.
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); if (done()) return; Thread.sleep(25) }
        fail("timed out waiting for $what")
    }
    /** Three seconds of a steady voice at [loudness]. */
    private fun take(loudness: Int) = ByteBuffer.allocate(96_000).order(ByteOrder.LITTLE_ENDIAN)
        .apply { repeat(48_000) { putShort((loudness * sin(it * 0.0864)).toInt().toShort()) } }.array()

    /** Amal opens a two-player room with a 50-coin entry and Bilal joins it with the code as [typed]; gives the code. */
    private fun amalsRoomJoinedByBilal(home: RecitationHomeViewModel, typed: (String) -> String): String {
        // amal is given 1000 XP so that she can pay the room's 50-coin entry.
        be("amal"); wallet.addXp(1000)
        // The room is for two players and 50 coins. Triple(99, 1, 4) is the passage that the later
        // label shows as Az-Zalzalah, ayat 1–4.
        home.create(2, Triple(99, 1, 4), 50)
        until("the room") { repo.room.value != null }
        val code = repo.room.value!!.code
        // bilal is given the same 1000 XP so that he can pay his own entry.
        be("bilal"); wallet.addXp(1000)
        // The one repository is closed between amal's create and bilal's join.
        repo.close()
        // typed lets each test choose how bilal types the code, for example in lowercase.
        home.join(typed(code))
        until("bilal in the room") { repo.room.value?.players?.size == 2 }
        return code
    }

    @Test
    fun aWrongCodeIsRefusedAndCreatingOpensARoom() {
        be("amal")
        val vm = RecitationHomeViewModel(repo)
        compose.setContent { RecitationCenterScreen(onBack = {}, vm = vm) }
        // This code belongs to no room, so the join must fail and set vm.error.
        compose.onNode(hasSetTextAction()).performTextInput("zz9zz9")
        compose.onNodeWithText("JOIN").performClick()
        until("the answer") { vm.error != null }
        compose.onNodeWithText("No room with that code.").assertExists()
        compose.onNodeWithText("CREATE ROOM").performScrollTo().performClick()
        until("the room") { repo.room.value != null }
        // The new room holds only its creator and is waiting.
        assertEquals(listOf("amal"), repo.room.value!!.players.map { it.username })
        assertEquals("waiting", repo.room.value!!.status)
    }

    @Test
    fun thePotGoesToTheBestRecitation() {
        StandInServers.start()
        val home = RecitationHomeViewModel(repo)
        // Joining with the code in lowercase still has to seat bilal.
        amalsRoomJoinedByBilal(home) { it.lowercase() }

        be("amal")
        val host = RecitationRoomViewModel(QuranRepository(context), repo)
        // As host, amal starts the room, and the wait below lasts until its status is live.
        host.start()
        until("the start") { repo.room.value!!.status == "live" }
        // bilal records at amplitude 8,000 and amal at 20,000, both within the 16-bit range. Each
        // take is 48,000 samples, three seconds at 16 kHz.
        for ((who, loudness) in listOf("bilal" to 8_000, "amal" to 20_000)) {
            be(who)
            val room = RecitationRoomViewModel(QuranRepository(context), repo)
            // Each player's view model loads the passage named by the room.
            room.ensurePassage(repo.room.value!!)
            until("the passage") { room.passage != null }
            assertEquals("Surah Az-Zalzalah · Ayat 1–4", room.passage!!.label)
            room.recorded(take(loudness))
            // A player submits only once the take has been judged.
            until("$who's judgement") { room.mine != null && !room.judging }
            room.submit()
            until("$who's upload") { room.submitted }
        }
        // With amal as the user, the host's tick ends the room after both submissions.
        host.tick()
        until("the end") { repo.room.value!!.status == "ended" }
        // The louder take ranks first, so amal leads.
        assertEquals(listOf("amal", "bilal"), repo.room.value!!.ranking.map { it.username })
        // The wallet is expected at 100 - 50 + 100 = 150: the 100 from the added XP, minus the 50
        // entry, plus the 100 pot of two entries.
        assertEquals(100 - 50 + 100, wallet.coins)
    }

    @Test
    fun aGuestGetsTheEntryBackWhenTheHostCancels() {
        val home = RecitationHomeViewModel(repo)
        val code = amalsRoomJoinedByBilal(home) { it }

        be("amal")
        // amal leaves her own room as host, which cancels it.
        RecitationRoomViewModel(QuranRepository(context), repo).leave()
        until("the cancel") { repo.room.value == null }
        be("bilal")
        home.join(code)
        // bilal rejoins with the code and sees the room's cancelled status.
        until("the cancelled room") { repo.room.value?.status == "cancelled" }
        RecitationRoomViewModel(QuranRepository(context), repo).leave()
        until("bilal out") { repo.room.value == null }
        // bilal ends back at 100, so his 50-coin entry was returned.
        assertEquals(100, wallet.coins)
    }
}
