/*
 * Registers two accounts, places a video call to the first and ends it at once. It then reads each
 * account's call_log items straight from Firestore and maps them with callLogItem. This checks
 * direction, result, kind, peer and the missed flag on both sides.
 */
package com.solnerix.app.presentation.call

import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.call.CallApi
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.stubs.StandInServers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A call placed and hung up before it was answered is in both sides' call history.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CallHistoryTest {
    /**
     * Each name gets a unique e-mail through nanoTime; the cast fails the test if registration
     * does not return Success.
     */
    private suspend fun register(first: String) = (FirebaseUserRepository(NotificationStore())
        .register(first, "Aziz", "1", "Jan", "1999", "female", "$first${System.nanoTime()}@example.com", "secret12", null) as FirebaseAuthResult.Success).user

    private suspend fun history(uid: String) = FirebaseFirestore.getInstance().collection("call_log").document(uid)
        .collection("items").get().await().documents.map(::callLogItem)

    @Test
    fun anUnansweredCallIsInBothHistories() = runBlocking {
        StandInServers.start()
        val musa = register("Musa")
        val hana = register("Hana")
        // The assertions show Hana, registered last, as the caller, and Musa, whose username is
        // passed to start, as the callee.
        CallApi.end(CallApi.start(musa.username, video = true).call.id)
        val out = history(hana.uid).single()
        assertEquals(listOf("out", "missed", "video", musa.username), listOf(out.direction, out.result, out.kind, out.peerUsername))
        val came = history(musa.uid).single()
        assertEquals(listOf("in", hana.username, true), listOf(came.direction, came.peerUsername, came.missed))
    }
}
