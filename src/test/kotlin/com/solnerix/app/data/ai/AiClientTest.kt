package com.solnerix.app.data.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solnerix.stubs.AiBackend
import com.solnerix.stubs.StandInServers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The AI chat's talk with the backend: a streamed answer, feedback, and the offline fallback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiClientTest {
    private val client = AiClient(AiStore(ApplicationProvider.getApplicationContext<Application>()))

    private fun ask(q: String) = runBlocking {
        client.chat(listOf(AiMessage("1", "user", q, 0L)), AiMode.GENERAL, emptyList(), null, null).toList()
    }

    @Test
    fun answersAQuestionAsAStreamAndRecordsFeedback() {
        StandInServers.start()
        assertNotNull(runBlocking { client.status() })
        val events = ask("How do I make wudu?")
        assertTrue(events.filterIsInstance<AiEvent.Text>().joinToString("") { it.text }.startsWith("Wudu:"))
        assertEquals(AiEvent.Done("end"), events.last())

        client.sendFeedback("down", "wrong", "", "How do I make wudu?", "Wudu: …")
        Thread.sleep(500)
        assertEquals("wrong", AiBackend.feedback.last().getString("reason"))
    }

    @Test
    fun anUnreachableBackendOffersTheOfflineAnswer() {
        val saved = System.getProperty("solnerix.ai.url")
        System.setProperty("solnerix.ai.url", "http://127.0.0.1:9")
        try {
            val failure = ask("How many prayers a day?").single() as AiEvent.Failure
            assertTrue(failure.canUseOffline)
        } finally {
            if (saved == null) System.clearProperty("solnerix.ai.url") else System.setProperty("solnerix.ai.url", saved)
        }
    }
}
