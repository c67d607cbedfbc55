/*
 * Drives the call screen and the call notification's broadcast actions under Robolectric, then
 * checks the phase that CallManager exposes and the status field of documents in the calls
 * collection. Each test starts StandInServers and signs in, then writes or starts calls and polls
 * with waitUntil, which advances the main looper so that listeners, broadcasts and timers posted
 * there can run. The first test walks the show, outgoing and answer actions in that order. The
 * second declines one ringing call from its notification and waits for that to finish before it
 * writes the next call, which it then hangs up.
 */
package com.solnerix.app

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.call.CallActionReceiver
import com.solnerix.app.data.call.CallManager
import com.solnerix.app.presentation.call.CallActivity
import com.solnerix.stubs.StandInServers
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity

// The call entry points: CallActivity's actions and the call notification's buttons. The media
// (WebRTC) the host can't give, so each stops where it would start. A ringing call warms up the
// media room, which fails here without WebRTC's native library; no compose rule is used, as it
// would report that failure as the test's.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CallEntryPointsTest {
    /**
     * Shared Firestore instance, used to write call documents and to read back their status.
     */
    private val db = FirebaseFirestore.getInstance()

    // A ringing call leaves its no-answer and missed-call timers on the main looper: let them run out.
    @After
    fun letTheCallTimersRunOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

    /**
     * Polls condition against a real-time deadline of millis from now. Between checks it advances
     * the main looper's clock by 20 ms and sleeps 10 ms of real time, so work on the main thread
     * and on other threads can both move forward. Once the deadline passes with the condition
     * still false, check throws IllegalStateException("timed out"). A condition that is already
     * true returns at once, without idling.
     */
    private fun waitUntil(millis: Long, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advancing the looper is what delivers queued callbacks; sleeping alone would leave
            // them waiting on the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Three launches in order. ACTION_SHOW with an empty id must close. ACTION_OUTGOING after
     * startOutgoing must end the call once the microphone is denied. ACTION_ANSWER on a ringing
     * document addressed to this user must ask for the microphone while the phase stays INCOMING.
     */
    @Test
    fun theCallScreenClosesWithoutACallAndAsksForTheMicrophoneToCallOrAnswer() {
        StandInServers.start()
        val me = signIn()
        // Launches CallActivity with the given action and call id extra; each use block closes its
        // scenario before the next launch.
        fun screen(action: String, id: String) =
            launchApp(Intent(app, CallActivity::class.java).setAction(action).putExtra(CallActivity.EXTRA_CALL_ID, id))
        // Waits up to 5 s for the activity to request permissions, reading lastRequestedPermission
        // on the activity's thread, and asserts that RECORD_AUDIO is among them.
        fun permissionAsked(screen: ActivityScenario<Activity>): ShadowActivity.PermissionsRequest {
            var asked: ShadowActivity.PermissionsRequest? = null
            waitUntil(5_000) { screen.onActivity { asked = shadowOf(it).lastRequestedPermission }; asked != null }
            assertTrue(Manifest.permission.RECORD_AUDIO in asked!!.requestedPermissions)
            return asked!!
        }
        screen(CallActivity.ACTION_SHOW, "").use { shown ->
            waitUntil(5_000) {
                // A destroyed activity counts as closed; if onActivity throws, runCatching turns
                // that into false, and a live activity counts once isFinishing is true.
                shown.state == Lifecycle.State.DESTROYED || runCatching { var closing = false; shown.onActivity { closing = it.isFinishing }; closing }.getOrDefault(false)
            }
        }

        // The outgoing call to bilal is started before the screen opens, so the outgoing action
        // finds a call already in progress.
        CallManager.startOutgoing(app, "bilal", "Bilal", "", false)
        screen(CallActivity.ACTION_OUTGOING, "").use { outgoing ->
            val request = permissionAsked(outgoing)
            // Answers the request as denied: an IntArray the size of the requested list, each
            // entry PERMISSION_DENIED, with the same request code. The call must then reach ENDED.
            outgoing.onActivity { it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }) }
            waitUntil(5_000) { CallManager.phase.value == CallManager.Phase.ENDED }
        }

        // The id is "ans" plus this user's uid and calleeUid is this user, so the answer action
        // has a ringing call of its own to open.
        db.collection("calls").document("ans${me.uid}").set(mapOf("calleeUid" to me.uid, "callerUsername" to "sara", "callerName" to "Sara", "status" to "ringing"))
        screen(CallActivity.ACTION_ANSWER, "ans${me.uid}").use { answering ->
            permissionAsked(answering)
            assertEquals(CallManager.Phase.INCOMING, CallManager.phase.value)
            // Declines the call before the scenario closes.
            CallManager.decline()
        }
    }

    /**
     * Writes a ringing call for this user and waits for its notification. It then sends the
     * decline broadcast with the call's id and expects status "declined" and no notification left.
     * A second call is hung up by a broadcast that has no callId extra, and its status must become
     * "ended".
     */
    @Test
    fun theCallNotificationButtonsDeclineAndHangUp() {
        StandInServers.start()
        // Granted so the call notification can be posted and seen through the shadow
        // NotificationManager.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val me = signIn()
        val call = db.collection("calls").document("call${me.uid}")
        call.set(mapOf("calleeUid" to me.uid, "calleeUsername" to me.username, "callerUsername" to "bilal", "callerName" to "Bilal", "status" to "ringing"))
        val manager = app.getSystemService(NotificationManager::class.java)!!
        waitUntil(10_000) { shadowOf(manager).allNotifications.isNotEmpty() }
        app.sendBroadcast(Intent(app, CallActionReceiver::class.java).setAction(CallActionReceiver.ACTION_DECLINE).putExtra("callId", call.id))
        // Each poll reads the document afresh with a blocking get.
        waitUntil(10_000) { runBlocking { call.get().await() }.getString("status") == "declined" }
        waitUntil(5_000) { shadowOf(manager).allNotifications.isEmpty() }

        val next = db.collection("calls").document("next${me.uid}")
        next.set(mapOf("calleeUid" to me.uid, "calleeUsername" to me.username, "callerUsername" to "sara", "callerName" to "Sara", "status" to "ringing"))
        // The hang-up broadcast carries no call id, so it is sent only after CallManager has taken
        // the second call as INCOMING.
        waitUntil(10_000) { CallManager.phase.value == CallManager.Phase.INCOMING }
        app.sendBroadcast(Intent(app, CallActionReceiver::class.java).setAction(CallActionReceiver.ACTION_HANG_UP))
        waitUntil(10_000) { runBlocking { next.get().await() }.getString("status") == "ended" }
    }
}
