package com.solnerix.app.presentation.games.recitation

import android.content.Context
import android.os.Looper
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
import com.solnerix.stubs.StandInServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A paid recitation room on the in-process Firestore: host, join by code, the room's passage loads,
// start, both submit, and the winner collects the pot.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecitationRoomTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val session = UserSession(context)
    private val wallet = LearnProgressStore(context)
    private val notifier = NotificationStore()
    private val repo = RecitationRepository(
        context,
        BattleRepository(session, notifier, ArcheryOnlineRepository(session, wallet, ArcheryStore(context), FirebaseUserRepository(notifier), notifier), wallet),
        AiStore(context), wallet, notifier,
    )
    private val sound = SoundMetrics(20f, 70, 70, 70, 70, 70, 0.8f, 0, false, false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun be(name: String) = session.setUser(RegisteredUser(username = name, firstName = name))
    private fun verdict(score: Int) = AiVerdict(true, false, score, score, score, score, score, emptyList(), emptyList(), "")

    @Test
    fun thePotGoesToTheBestRecitation() = runBlocking {
        StandInServers.start()
        be("amal"); wallet.addXp(1000)
        assertEquals("You need 5000 coins to host this room.", repo.create(2, true, Triple(99, 1, 4), 5000))
        assertNull(repo.create(2, true, Triple(99, 1, 4), 50))
        idle()
        val code = repo.room.value!!.code
        assertEquals(50, 100 - wallet.coins)
        assertEquals("Wait for at least one more player.", repo.startNow())

        be("bilal"); wallet.addXp(1000)
        repo.close()
        assertNull(repo.joinByCode(code.lowercase()))
        idle()
        assertEquals(listOf("amal", "bilal"), repo.room.value!!.players.map { it.username })
        val vm = RecitationRoomViewModel(QuranRepository(context), repo)
        vm.ensurePassage(repo.room.value!!)
        for (i in 0 until 200) { idle(); if (vm.passage != null) break; Thread.sleep(25) }
        assertEquals("Surah Az-Zalzalah · Ayat 1–4", vm.passage?.label)
        assertEquals("Only the host can start.", repo.startNow())

        be("amal")
        assertNull(repo.startNow())
        idle()
        assertEquals("live", repo.room.value!!.status)
        be("bilal")
        assertTrue(repo.submit(ByteArray(0), Judgement(verdict(60), sound)))
        be("amal")
        repo.submit(ByteArray(0), Judgement(verdict(90), sound))
        idle()
        repo.finishIfReady()
        idle()
        assertEquals("ended", repo.room.value!!.status)
        assertEquals(listOf("amal", "bilal"), repo.room.value!!.ranking.map { it.username })
        assertEquals(100 - 50 + 100, wallet.coins)
        repo.finishIfReady()
        assertEquals(150, wallet.coins)
    }
}
