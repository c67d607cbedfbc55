package com.solnerix.app.presentation.home.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.creator.AdsApi
import com.solnerix.app.data.creator.AdsLive
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.salah.PrayerSetup
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.home.screen.SponsoredHomeCard
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.DailyDeenStore
import com.solnerix.app.util.VpsMediaUploader
import com.solnerix.app.withComposeHost
import com.solnerix.stubs.StandInServers
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home page over the in-process Firestore: a campaign takeover opens its page and is read, a
// sponsored card matching the viewer shows and its impression reaches the app API stand-in, and a
// picked image is posted as a story.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = FirebaseFirestore.getInstance()
    private val compose = createComposeRule()
    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    private fun home(user: RegisteredUser): HomeViewModel {
        val session = UserSession(context).apply { setUser(user) }
        val notifications = NotificationStore()
        val uploader = VpsMediaUploader()
        val salah = SalahStore(context)
        return HomeViewModel(
            session, FirebaseUserRepository(notifications), StoryStore(context, uploader, notifications, session),
            ReelStore(context, uploader, notifications, session), notifications, DailyDeenStore(context, salah),
            InterestProfileStore(context), PrayerSetup(context, salah),
        ).apply { start() }
    }

    /**
     * Runs done up to millis / 10 times, idling the main looper before each check and sleeping 10
     * ms between checks. The default 3_000 gives 300 tries and 20_000 gives 2000. It returns at
     * the first true and fails with the description if no check is true.
     */
    private fun until(what: String, millis: Int = 3_000, done: () -> Boolean) {
        repeat(millis / 10) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        fail("never: $what")
    }

    @Test
    fun aCampaignTakeoverOpensItsPageAndIsRead() {
        // targetUsername "hana" matches the viewer's username below, with no leading @. isRead
        // starts false, so the later change can be seen.
        db.collection("notifications").document("camp1").set(mapOf("type" to "campaign", "targetUsername" to "hana",
            "isRead" to false, "timestampMillis" to 1L, "title" to "Ramadan", "message" to "Pray with us", "targetId" to "salah"))
        val vm = home(RegisteredUser(uid = "u_hana", username = "hana"))
        until("the takeover shows") { vm.uiState.value.campaign?.id == "camp1" }
        // Opening the campaign hides the takeover at once and hands its targetId, salah, to
        // AppNavigator as the pending route.
        vm.openCampaign()
        assertNull(vm.uiState.value.campaign)
        assertEquals("salah", AppNavigator.pendingRoute.value)
        // The read flag reaches Firestore later, so it is polled instead of asserted right away.
        until("it is read") { runBlocking { db.collection("notifications").document("camp1").get().await().getBoolean("isRead") } == true }
    }

    @Test
    fun aSponsoredCardMatchingTheViewerShowsAndItsImpressionReachesTheAppApi() {
        StandInServers.start()
        // The brand's campaign on the app API; once live, the server lists it in ads_live under its id.
        runBlocking { FirebaseUserRepository(NotificationStore()).register("Bilal", "Aziz", "1", "Jan", "1990", "male", "bilal${System.nanoTime()}@example.com", "secret12", null) }
        // The id that AdsApi returns is reused as the female ad's id, which ties the counted
        // impression to this campaign.
        val campaign = runBlocking { AdsApi.create(JSONObject().put("name", "Umrah")) }
        // Each headline ends with its audience gender, so the card's text shows which of the two
        // ads was picked.
        fun ad(id: String, gender: String) = mapOf("id" to id, "reelId" to "r_$id", "videoUrl" to "https://media.test/$id.mp4",
            "owner" to "brand", "headline" to "Halal travel $gender", "placements" to listOf("home"), "audience" to mapOf("gender" to gender))
        db.collection("app_config").document("ads_live").set(mapOf("ads" to listOf(ad("for_men", "male"), ad(campaign, "female"))))
        AdsLive.start()
        // Both ads must be loaded before the home starts.
        until("the ads config loads") { AdsLive.ads.value.size == 2 }
        // Sara is female, so of the two ads only the campaign's ad targets her.
        val vm = home(RegisteredUser(uid = "u_sara", username = "sara", gender = "female"))
        until("the card shows") { vm.uiState.value.sponsoredHome != null }
        compose.setContent { SponsoredHomeCard(vm.uiState.value.sponsoredHome!!) }
        compose.onNodeWithText("Halal travel female").assertExists()
        // Impressions are sent in one batch 15 s after the first.
        fun impressions() = runBlocking { AdsApi.campaigns() }.first.single().impressions
        // single() also requires that exactly one campaign is listed. The 20 s limit leaves room
        // past the 15 s batch.
        until("the brand's campaign counts the impression", 20_000) { impressions() == 1L }
    }

    @Test
    fun aPickedImageIsPostedAsAStory() {
        StandInServers.start()
        // Writes 256 bytes to a cache file, so the story has real content to upload from its file
        // URI.
        val picked = File(context.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        val vm = home(RegisteredUser(uid = "u_noor", username = "noor"))
        vm.addStory(Uri.fromFile(picked).toString(), "Jumu'ah")
        // Stories are looked up by owner and matched by title, so other stories by noor don't
        // affect the check.
        until("the story is posted") { runBlocking { db.collection("stories").whereEqualTo("ownerUsername", "noor").get().await().documents }
            .any { it.getString("title") == "Jumu'ah" } }
        // No upload error is left in the state.
        assertNull(vm.uiState.value.storyUploadError)
    }
}
