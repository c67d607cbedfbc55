/*
 * Two Device objects stand for two players. Each has its own session and repository, but both
 * share the one LearnProgressStore and NotificationStore. act sets the device's user on its
 * session before every call, then runs the suspend block on its repository in runBlocking.
 * Firestore updates such as a guest joining or a shot landing reach the repositories only after
 * idle() runs the main looper. So the tests idle between one device's write and the other's read.
 * The second test writes rooms straight into "archery_rooms" to check that quick match skips them.
 */
package com.solnerix.app.presentation.games.archery.online

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.archery.ArcheryStore
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Two devices play a staked 1v1 on the in-process Firestore: quick match, escrow, shots, result.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArcheryOnlineTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val wallet = LearnProgressStore(context)
    private val notifier = NotificationStore()
    private inner class Device(name: String) {
        val session = UserSession(context)
        val user = RegisteredUser(username = name, firstName = name)
        val repo = ArcheryOnlineRepository(session, wallet, ArcheryStore(context), FirebaseUserRepository(notifier), notifier)
        // The user is set before every call, so consecutive calls from different devices each act
        // as their own player.
        fun <T> act(block: suspend ArcheryOnlineRepository.() -> T): T { session.setUser(user); return runBlocking { repo.block() } }
    }
    /**
     * Runs pending main-looper work so room and shot updates reach the other device's repository.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aQuickMatchPaysTheWinnerBothStakes() {
        val amal = Device("amal"); val bilal = Device("bilal")
        assertTrue(amal.act { ensureStarterCoins() })
        // Starter coins are granted once; the second call returns false.
        assertFalse(amal.act { ensureStarterCoins() })
        assertNotNull(amal.act { quickMatch(100) })
        idle()
        bilal.act { ensureStarterCoins() }
        assertNotNull(bilal.act { quickMatch(100) })
        idle()
        // After bilal's quick match and an idle, amal's room shows bilal as the guest: both landed
        // in the same room.
        assertEquals("bilal", amal.repo.room.value!!.guest!!.username)
        assertTrue(amal.act { takeEscrow() })
        // Taking escrow moved amal's 100 stake out of her coins.
        assertEquals(400, amal.act { coins })
        assertTrue(bilal.act { takeEscrow() })

        // Both players shoot one arrow and mark themselves done. Amal's second Shot value is 10
        // and bilal's is 6, and the test expects amal to win.
        amal.act { submitShot(Shot(0, 10, 0f, 0f, true)); markDone() }
        idle()
        // No outcome while only one player is done.
        assertNull(amal.act { outcomeNow() })
        bilal.act { submitShot(Shot(0, 6, .1f, .2f, true)); markDone() }
        idle()
        assertEquals(Outcome.WIN, amal.act { outcomeNow() })
        assertEquals(Outcome.LOSS, bilal.act { outcomeNow() })
        assertEquals(100, amal.act { settle(Outcome.WIN) })
        // Settling again pays 0: the win is paid once.
        assertEquals(0, amal.act { settle(Outcome.WIN) })
        // The 200 is both 100 stakes going to the winner, on top of the 400 left after escrow.
        assertEquals(400 + 200 + 4, amal.act { coins })
    }

    @Test
    fun aQuickMatchFindsAFreshRoomPastTenAbandonedOnes() {
        val rooms = FirebaseFirestore.getInstance().collection("archery_rooms")
        // 600,000 ms, so these rooms were created ten minutes ago.
        val old = System.currentTimeMillis() - 600_000
        runBlocking {
            (0..9).forEach { i ->
                rooms.document("0000stale$i").set(mapOf("status" to "waiting", "stake" to 250, "isPrivate" to false,
                    "createdAt" to old, "host" to mapOf("username" to "gone$i"), "guest" to null)).await()
            }
        }
        val fresh = Device("dana").act { quickMatch(250) }
        // Eman's quick match must return the room dana's call gave, not one of the ten old ones.
        assertEquals(fresh, Device("eman").act { quickMatch(250) })
        idle()
    }
}
