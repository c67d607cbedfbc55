/*
 * Exercises CallManager's call flow with the Compose CallScreen and CallsScreen. It covers an
 * outgoing call started in code, an incoming call delivered as a push to the messaging service,
 * the mute, speaker and hang-up buttons, and the history list read from call_log. CallManager is
 * reached statically, so its state carries across tests and every test ends with hangUp.
 * Asynchronous steps are awaited with until, which drains the main looper between checks.
 */
package com.solnerix.app.presentation.call

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.solnerix.app.data.call.CallManager
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.SolneRixMessagingService
import com.solnerix.app.withComposeHost
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Calls up to where LiveKit's room would start (WebRTC's native library can't be had on this host):
// placing a call, a call push ringing in, the in-call controls, and the call history.
@RunWith(RobolectricTestRunner::class)
class CallsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Not annotated as a rule itself: withComposeHost wraps it in the RuleChain below, which is
     * the class's only rule.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withComposeHost(compose)

    @After
    fun hangUp() = CallManager.hangUp()

    private fun until(what: String, done: () -> Boolean) {
        // Runs up to 300 rounds of idling the main looper, checking and sleeping 10 ms, so about
        // three seconds of sleep plus work. Robolectric holds posted main-thread work until the
        // looper is idled, so without idle() the condition could not turn true.
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("never: $what")
    }

    private fun callScreen() = compose.setContent { CallScreen(onAnswer = {}, onMinimize = {}) }

    @Test
    fun placingACallOpensTheCallScreenCalling() {
        callScreen()
        CallManager.startOutgoing(context, "bilal", "Bilal", "", isVideo = false)
        // nextStartedActivity hands back each recorded start once and then null, which ends the
        // sequence. The outgoing action only has to be among them.
        val started = generateSequence { shadowOf(context as Application).nextStartedActivity }.map { it.action }.toList()
        assertTrue(CallActivity.ACTION_OUTGOING in started)
        compose.onNodeWithText("Bilal").assertExists()
        compose.onNodeWithText("Calling…").assertExists()
    }

    @Test
    fun aCallPushRingsAndCanBeDeclined() {
        callScreen()
        // create() runs the service's onCreate before the push is handed in. The callId uses
        // nanoTime, so each run rings a new call.
        Robolectric.buildService(SolneRixMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "call"); putString("callId", "call${System.nanoTime()}")
            putString("fromUsername", "musa"); putString("fromName", "Musa")
        }))
        // The phase is polled rather than read once, since reaching INCOMING may depend on
        // main-looper work.
        until("it rings") { CallManager.phase.value == CallManager.Phase.INCOMING }
        compose.onNodeWithText("Musa").assertExists()
        // The push has no video field, and the screen is expected to label it a voice call.
        compose.onNodeWithText("Incoming voice call").assertExists()
        compose.onNodeWithContentDescription("Decline").performClick()
        compose.onNodeWithText("Call ended").assertExists()
    }

    @Test
    fun inCallControlsMuteSpeakerAndHangUp() {
        callScreen()
        CallManager.startOutgoing(context, "bilal", "Bilal", "", isVideo = false)
        compose.onNodeWithContentDescription("Mute").performClick()
        compose.onNodeWithText("Unmute").assertExists()
        compose.onNodeWithContentDescription("Speaker").performClick()
        assertTrue(context.getSystemService(AudioManager::class.java)!!.isSpeakerphoneOn)
        compose.onNodeWithContentDescription("Hang up").performClick()
        compose.onNodeWithText("Call ended").assertExists()
        assertFalse(CallManager.active)
    }

    @Test
    fun callHistoryListsDeletesAndClears() {
        val me = runBlocking {
            (FirebaseUserRepository(NotificationStore()).register("Hana", "Aziz", "1", "Jan", "1999", "female",
                "hana${System.nanoTime()}@example.com", "secret12", null) as FirebaseAuthResult.Success).user
        }
        // Entries as the server writes them.
        val log = FirebaseFirestore.getInstance().collection("call_log").document(me.uid).collection("items")
        // Written without awaiting, under the just-registered account's uid. c1 is later (at 2)
        // than c2 (at 1).
        log.document("c1").set(mapOf("direction" to "in", "result" to "no_answer", "kind" to "audio", "at" to 2L, "peerUsername" to "bilal", "peerName" to "Bilal"))
        log.document("c2").set(mapOf("direction" to "out", "result" to "answered", "kind" to "video", "at" to 1L, "peerUsername" to "musa", "peerName" to "Musa"))
        compose.setContent { CallsScreen(onBack = {}) }
        compose.onNodeWithText("Musa").assertExists()
        // Tapping a row offers Delete. Afterwards only c2 is left in Firestore, so the delete
        // reaches the stored log and not just the list.
        compose.onNodeWithText("Bilal").performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Bilal").assertDoesNotExist()
        assertEquals(listOf("c2"), runBlocking { log.get().await().documents.map { it.id } })

        compose.onNodeWithContentDescription("Clear call history").performClick()
        // Clearing asks for confirmation before the collection is emptied.
        compose.onNodeWithText("Clear").performClick()
        compose.onNodeWithText("No calls yet").assertExists()
        assertTrue(runBlocking { log.get().await().isEmpty })
    }
}
