package com.solnerix.app.presentation.live

import android.os.Looper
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Go live as LiveHostViewModel talks to the server and the live doc (the camera and LiveKit's
// room need a device): the config check, start, comments in and out, end with a summary.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoLiveServerTest {
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun aHostGoesLiveTakesCommentsAndEnds() = runBlocking {
        assertEquals(false, LiveApi.available().first)
        StandInServers.start()
        val host = (FirebaseUserRepository(NotificationStore())
            .register("Hana", "Aziz", "1", "Jan", "1999", "female", "hana${System.nanoTime()}@example.com", "secret12", null) as FirebaseAuthResult.Success).user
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
}
