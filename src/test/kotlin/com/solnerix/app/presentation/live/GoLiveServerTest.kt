package com.solnerix.app.presentation.live

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.live.LiveApi
import com.solnerix.app.data.live.LiveComment
import com.solnerix.app.data.live.LiveDoc
import com.solnerix.app.data.live.LiveStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.stubs.StandInServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Going live and watching as the live view models talk to the server and the live doc (the camera
// and LiveKit's room need a device): the config check, start, comments in and out, end with a
// summary; a viewer's join, hearts (at most 50 a call) and report.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoLiveServerTest {
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    private suspend fun register(first: String) = (FirebaseUserRepository(NotificationStore())
        .register(first, "Aziz", "1", "Jan", "1999", "female", "$first${System.nanoTime()}@example.com", "secret12", null) as FirebaseAuthResult.Success).user

    @Test
    fun aHostGoesLiveTakesCommentsAndEnds() = runBlocking {
        StandInServers.start()
        val host = register("Hana")
        assertEquals(true to "", LiveApi.available())

        val ticket = LiveApi.start("Evening adhkar")
        assertEquals(host.username to "live", ticket.live.hostUsername to ticket.live.status)
        assertTrue(ticket.url.isNotBlank() && ticket.token.isNotBlank())
        val id = ticket.live.id
        val docs = mutableListOf<LiveDoc?>()
        val comments = mutableListOf<List<LiveComment>>()
        val watch = launch(Dispatchers.Unconfined) { LiveStore.listenLive(id).collect { docs += it } }
        val chat = launch(Dispatchers.Unconfined) { LiveStore.listenComments(id).collect { comments += it } }

        assertTrue(LiveStore.sendComment(id, host.username, "Hana Aziz", null, "  Salam everyone  "))
        idle()
        val said = comments.last().single()
        assertEquals("Salam everyone" to host.username, said.text to said.username)
        LiveStore.deleteComment(id, said.id)
        idle()
        assertTrue(comments.last().isEmpty())

        assertNotNull(LiveApi.end(id))
        idle()
        assertEquals("ended", docs.last()?.status)
        watch.cancel()
        chat.cancel()
    }

    @Test
    fun aViewerJoinsSendsHeartsAndReports() = runBlocking {
        StandInServers.start()
        register("Hana")
        val id = LiveApi.start("Tafsir circle").live.id
        register("Musa")
        val ticket = LiveApi.join(id)
        assertEquals(id to "Tafsir circle", ticket.live.id to ticket.live.title)
        LiveStore.addHearts(id, 80)
        LiveApi.report(id, "hate", "mocking")
        val db = FirebaseFirestore.getInstance()
        assertEquals(50L, db.collection("lives").document(id).get().await().getLong("likes"))
        val report = db.collection("reports").whereEqualTo("liveId", id).get().await().documents.single()
        assertEquals("hate" to "mocking", report.getString("reason") to report.getString("note"))
    }
}
