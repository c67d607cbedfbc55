/*
 * Each test seeds data through the app's stores or by writing documents straight into the
 * in-process Firestore, builds the view model under test, and polls it with until, because these
 * view models load asynchronously. Tests that reach the app API call StandInServers.start() first
 * and then sign up a fresh account through registered. Stores are rebuilt on each call rather than
 * kept. Every ReelStore reads and writes the same shared documents, so a reel created through one
 * store is seen by the next.
 */
package com.solnerix.app.presentation.creator

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.session.ViewSession
import com.solnerix.app.domain.model.ReelBoost
import com.solnerix.app.domain.model.ReelUploadOptions
import com.solnerix.app.presentation.feed.screen.ReelOwnerViewModel
import com.solnerix.app.util.VpsMediaUploader
import com.solnerix.stubs.StandInServers
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The creator and ads pages' view models over the in-process Firestore and the app API stand-in
// (a billing service that answers unpaid): the pro dashboard, payouts, the ads manager, a wallet
// top-up, a new campaign, and a reel's insights, boost, edit and delete.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CreatorAdsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Every test in the process shares this Firestore instance, so collections written by one test
     * can still hold another test's documents; lookups below filter by a reel id or a uid that
     * only that test uses.
     */
    private val db = FirebaseFirestore.getInstance()

    /**
     * Polls up to 300 times, idling the main looper before each check and sleeping 10 ms after a
     * miss, so a condition gets at least about three seconds before the test fails with the given
     * description.
     */
    private fun until(what: String, done: () -> Boolean) {
        // Idling the main looper runs posted main-thread work, such as state updates, that a view
        // model queues after its background load. Without it, done() would never see the result.
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        fail("never: $what")
    }

    /**
     * A fresh UserSession with the given user already set, so view models built on it see a
     * signed-in account from their first read.
     */
    private fun session(user: RegisteredUser) = UserSession(context).apply { setUser(user) }
    /**
     * Builds a new ReelStore over the given session each time; state lives in Firestore rather
     * than in the store object, so separate instances agree.
     */
    private fun reels(s: UserSession) = ReelStore(context, VpsMediaUploader(), NotificationStore(), s)
    /**
     * Creates a reel owned by the given username and returns its id; the !! makes the test fail at
     * once if creation returns null.
     */
    private fun reelOf(owner: String, s: UserSession) =
        runBlocking { reels(s).createReel(owner, owner, "", "https://media.test/$owner.mp4", ReelUploadOptions(caption = "Tafsir of Al-Kahf"))!! }

    /** A signed-in account (the app API knows the caller by its sign-in). */
    private fun registered(first: String): UserSession = session(runBlocking {
        (FirebaseUserRepository(NotificationStore()).register(first, "Aziz", "1", "Jan", "1999", "female",
            "$first${System.nanoTime()}@example.com", "secret12", null) as FirebaseAuthResult.Success).user
    })

    /**
     * The single follower in followerUsernames should come back as a follower count of 1, and the
     * one like set by that follower as the reel's like count.
     */
    @Test
    fun theProDashboardShowsMyReelsPerformance() {
        val s = session(RegisteredUser(uid = "u_zayn", username = "zayn", followerUsernames = listOf("fan")))
        val id = reelOf("zayn", s)
        // The like is written before the view model is built, so the dashboard's first load
        // already includes it.
        runBlocking { reels(s).setLike(id, "fan", true) }
        // The pro dashboard loads on construction; loading turns false once data is filled, which
        // is why the checks below can use data!! directly.
        val vm = ProDashboardViewModel(s)
        until("it loads") { !vm.loading }
        val reel = vm.data!!.reels.single()
        assertEquals(id to 1L, reel.id to reel.likes)
        assertEquals(1, vm.data!!.followers)
    }

    /**
     * The earnings map written under users_private is read back as is: balance 200 comes straight
     * from the stored field, not from total minus paid.
     */
    @Test
    fun payoutsShowEarningsAndPaidRecords() {
        // Earnings as the server writes them.
        db.collection("users_private").document("u_huda").set(mapOf("earnings" to mapOf("currency" to "₹", "total" to 1200, "paid" to 1000,
            "balance" to 200, "byReel" to mapOf("r1" to mapOf("amount" to 150, "views" to 3000, "caption" to "Tafsir")),
            "payouts" to listOf(mapOf("amount" to 1000, "currency" to "INR", "method" to "bank", "reference" to "UTR1", "paidAt" to 1L)))))
        val vm = PartnerViewModel(session(RegisteredUser(uid = "u_huda", username = "huda")))
        // Polling for earnings rather than for a loading flag waits until the private document has
        // actually been parsed into the status.
        until("it loads") { vm.status?.earnings != null }
        val earned = vm.status!!.earnings!!
        assertEquals(200.0, earned.balance, 0.0)
        assertEquals("r1" to "UTR1", earned.byReel.single().id to earned.payouts.single().reference)
    }

    private fun filledCampaign(vm: AdsViewModel, reelId: String) = vm.apply {
        name = "Ramadan reach"; this.reelId = reelId; headline = "Learn tajweed"; daily = "200"
    }

    /**
     * The wallet starts empty (0.0) for a new account. A campaign can still be submitted, and
     * pausing it through act is reflected both on the listed campaign and in the toast.
     */
    @Test
    fun theAdsManagerShowsTheWalletAndPausesACampaign() {
        // Must run before registered, since the signed-up account and the view model's wallet call
        // both go through the app API.
        StandInServers.start()
        val s = registered("Maryam")
        // The reel is created under the registered user's own username, so the campaign promotes a
        // reel that account owns.
        val vm = filledCampaign(AdsViewModel(s, reels(s)), reelOf(s.currentUser.value!!.username, s))
        until("the wallet loads") { !vm.loading }
        assertEquals(0.0, vm.info!!.wallet.balance, 0.0)
        // The submit callback receives an error message or null; asserting null inside it fails
        // the test if the server refuses the campaign.
        vm.submit { assertNull(it) }
        until("the campaign is listed") { vm.campaigns.size == 1 }
        // The action string "pause" is sent with the campaign id; the next poll waits for the
        // refreshed list to show ownerPaused.
        vm.act(vm.campaigns.single().id, "pause")
        until("it is paused") { vm.campaigns.singleOrNull()?.ownerPaused == true }
        assertEquals("Paused", vm.toast)
    }

    /**
     * The billing service answers unpaid, so a top-up must end in done with a message and must
     * never call open to start a checkout.
     */
    @Test
    fun aWalletTopUpIsRefusedUnpaid() {
        StandInServers.start()
        val s = registered("Ruqayya")
        val vm = AdsViewModel(s, reels(s))
        var answer: String? = null
        // open failing the test proves no checkout is launched; done carries the user-facing
        // message that the poll below waits for.
        vm.topup(500.0, "BDT", "01711111111", open = { fail("no checkout without payments: $it") }, done = { answer = it })
        until("it answers") { answer != null }
        assertEquals("Payments aren't available.", answer)
    }

    /**
     * Step 3's check is traced at two budgets: 50 is below the daily minimum, and 200 passes that
     * minimum but exceeds an empty wallet, so the message asks for a top-up. Submitting still
     * lists the campaign as pending.
     */
    @Test
    fun aNewCampaignIsEstimatedCheckedAndSubmitted() {
        StandInServers.start()
        val s = registered("Sumayya")
        val vm = filledCampaign(AdsViewModel(s, reels(s)), reelOf(s.currentUser.value!!.username, s))
        until("the wallet loads") { !vm.loading }
        vm.estimate()
        // The estimate waits for a typing pause before it runs; advancing the main looper's clock
        // by one second lets that delayed work fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the estimate's typing pause
        until("the audience is estimated") { vm.audience?.first != null }
        vm.daily = "50"
        // The daily field is read as text, so changing daily to "50" changes the very next
        // problem(3) result without any other call.
        assertTrue(vm.problem(3)!!.startsWith("The daily budget is at least"))
        vm.daily = "200"
        assertTrue(vm.problem(3)!!.endsWith("to your wallet first"))
        vm.submit { assertNull(it) }
        // Both sent and the list size are checked, so the test waits until the submit has finished
        // and the list has been reloaded.
        until("it is sent and listed") { vm.sent && vm.campaigns.size == 1 }
        assertEquals("pending", vm.campaigns.single().status)
    }

    /**
     * One view recorded by a viewer whose profile gender is female should appear as one view in
     * the reel's stats and as a single female count in the gender breakdown.
     */
    @Test
    fun reelInsightsCountWhoWatched() {
        val owner = session(RegisteredUser(uid = "u_amin", username = "amin"))
        val id = reelOf("amin", owner)
        val viewer = session(RegisteredUser(uid = "u_lina", username = "lina", gender = "female", dobYear = "2000"))
        // The view is recorded through the viewer's own session, so the viewer's profile, not the
        // owner's, supplies the demographic fields.
        runBlocking { reels(viewer).recordView(ViewSession(id, 6_000, 10_000, 0), true, true, "amin", "lina", emptyMap()) }
        val vm = ReelOwnerViewModel(reels(owner), owner)
        vm.loadInsights(id)
        until("they load") { vm.insights != null }
        assertEquals(mapOf("female" to 1L), vm.insights!!.gender)
        assertEquals(1L, vm.insights!!.reel.stats.views)
    }

    @Test
    fun aBoostIsRequestedWithItsPaymentAndStopped() {
        // Writing a paid boost config with approval required makes loadBoostConfig report isPaid;
        // the poll below depends on that flag.
        db.collection("app_config").document("boost").set(mapOf("requireApproval" to true, "pricePerDay" to 100, "currency" to "BDT"))
        val s = session(RegisteredUser(uid = "u_bashir", username = "bashir"))
        val id = reelOf("bashir", s)
        val vm = ReelOwnerViewModel(reels(s), s)
        vm.loadBoostConfig()
        until("the price loads") { vm.boostConfig.isPaid }
        var done: Boolean? = null
        // A 3-day boost at the configured 100 per day gives the amount 300.0 passed here along
        // with the payment reference.
        vm.boost(id, ReelBoost(status = "pending", days = 3, amount = 300.0, currency = "BDT", paymentRef = "TX42"), true) { done = it }
        until("it is requested") { done == true }
        // The boost request is looked up by reel id in the boosts collection, and it must be the
        // only match, carrying both the payment reference and the owner's username.
        val request = runBlocking { db.collection("boosts").whereEqualTo("reelId", id).get().await() }.documents.single()
        assertEquals("TX42" to "bashir", request.getString("paymentRef") to request.getString("ownerUsername"))
        // The callback's result is inverted, so done changes from true to false only when
        // stopBoost reports success.
        vm.stopBoost(id) { done = !it }
        until("it is stopped") { done == false }
        // Stopping does not remove the boost from the reel; it sets the boost's status to ended.
        assertEquals("ended", runBlocking { reels(s).getReel(id) }!!.boost!!.status)
    }

    /**
     * An edit passes a field map to save and is checked by reading the reel back; after delete,
     * getReel returns null.
     */
    @Test
    fun myReelIsEditedAndDeleted() {
        val s = session(RegisteredUser(uid = "u_yahya", username = "yahya"))
        val id = reelOf("yahya", s)
        val vm = ReelOwnerViewModel(reels(s), s)
        vm.loadMyReels()
        until("my reels load") { vm.myReels.any { it.id == id } }
        var saved: Boolean? = null
        vm.save(id, mapOf("caption" to "Tafsir, part two")) { saved = it }
        until("it is saved") { saved == true }
        assertEquals("Tafsir, part two", runBlocking { reels(s).getReel(id) }!!.caption)
        // saved is reused and inverted, as with stopBoost, so it turns false only on a successful
        // delete.
        vm.delete(id) { saved = !it }
        until("it is deleted") { saved == false }
        assertNull(runBlocking { reels(s).getReel(id) })
    }
}
