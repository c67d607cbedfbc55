/*
 * Exercises the AI assistant's chat and home view models on shared AiStore, AiClient and
 * PlannerStore instances built over the application context. Answers and status checks complete
 * asynchronously, so each test waits on a condition before asserting. StandInServers.start() is
 * called where a backend answer is expected. The offline test instead points the solnerix.ai.url
 * system property at an unreachable address.
 */
package com.solnerix.app.presentation.ai

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solnerix.app.data.ai.AiClient
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.ai.retrieveKnowledge
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.planner.PlannerStore
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.tasbih.TasbihStore
import com.solnerix.app.util.DailyDeenStore
import com.solnerix.stubs.AiBackend
import com.solnerix.stubs.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The AI assistant's home, chat, history and settings through their view models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiAssistantTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val store = AiStore(context)
    private val client = AiClient(store)
    private val salah = SalahStore(context)
    private val planner = PlannerStore(context, salah, DuaStore(context), TasbihStore(context, DailyDeenStore(context, salah)))

    /**
     * Each round advances the main looper by 25 ms, tests the condition, then sleeps 25 ms so that
     * background work can progress. After 200 rounds, roughly ten seconds, the named wait fails.
     */
    private fun until(what: String, done: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); if (done()) return; Thread.sleep(25) }
        fail("timed out waiting for $what")
    }

    private fun chat() = AiChatViewModel(store, client, planner, LearnProgressStore(context), context)
    private fun home() = AiHomeViewModel(store, client, planner, UserSession(context))

    @Test
    fun aHomePromptOpensAChatThatTheBackendAnswersAndTheAnswerCanBeSaved() {
        StandInServers.start()
        // The navigate lambda asserts the route ai_chat/new. Loading "new" afterwards gives a
        // conversation titled with this prompt, as asserted below.
        startChat({ assertEquals("ai_chat/new", it) }, AiMode.GENERAL, "How do I make wudu?")
        val vm = chat()
        vm.load("new")
        // Two messages means the user prompt plus one reply. streaming must also be false so that
        // the reply text is complete before it is checked.
        until("the answer") { !vm.streaming && vm.conversation!!.messages.size == 2 }
        val answer = vm.conversation!!.messages.last()
        assertTrue(answer.text.startsWith("Wudu:"))
        assertFalse(answer.offline)
        assertEquals("How do I make wudu?", vm.conversation!!.title)
        vm.toggleSave(answer)
        assertTrue(vm.isSaved(answer))
        // A freshly built home view model reads the saved answer back through the shared store, so
        // the save outlives the chat view model.
        assertEquals(listOf("How do I make wudu?"), home().saved.map { it.question })
        vm.report(answer, "wrong", "")
        until("the report") { AiBackend.feedback.any { it.getString("reason") == "wrong" } }
    }

    @Test
    fun withoutTheBackendTheChatAnswersFromTheOfflineLibrary() {
        // The previous property value is kept so the finally block restores or clears it, and the
        // unreachable URL cannot affect other tests.
        val saved = System.getProperty("solnerix.ai.url")
        System.setProperty("solnerix.ai.url", "http://127.0.0.1:9")
        try {
            val vm = chat()
            until("the status check") { vm.checkedOnline }
            // After the check against the unreachable backend, online stays null, and the later
            // answer must be flagged offline.
            assertEquals(null, vm.online)
            vm.load("new")
            vm.send("What is the reward of patience?")
            until("the answer") { !vm.streaming && vm.conversation!!.messages.size == 2 }
            assertTrue(vm.conversation!!.messages.last().offline)
        } finally {
            if (saved == null) System.clearProperty("solnerix.ai.url") else System.setProperty("solnerix.ai.url", saved)
        }
    }

    @Test
    fun historyRenamesArchivesAndExportsAChat() {
        StandInServers.start()
        val c = store.newConversation(AiMode.QA).copy(title = "Old")
        store.save(c.copy(messages = listOf(com.solnerix.app.data.ai.AiMessage("m1", "user", "**Salah** times?", 1L))))
        val vm = home()
        until("the status check") { vm.online != null }
        vm.rename(vm.conversations.single(), "Prayer times")
        vm.toggleArchive(vm.conversations.single())
        assertEquals("archived", vm.conversations.single().status)
        // The export must still contain the word Salah from the stored message text, which was
        // written with bold markers around it.
        assertTrue(vm.exportText(vm.conversations.single()).contains("Salah"))
    }

    @Test
    fun aSearchResultOpensAChatExplainingIt() {
        val hit = retrieveKnowledge("patience", 20).first()
        var opened = ""
        ExplainItemAction(hit, { opened = it })()
        assertEquals(AiRoutes.CHAT_NEW, opened)
        // The launch mode follows the hit's kind: a quran hit opens in QURAN mode, any other in
        // HADITH mode. The prompt must also cite the hit's reference.
        assertEquals(if (hit.kind == "quran") AiMode.QURAN else AiMode.HADITH, AiLaunch.mode)
        assertTrue(AiLaunch.prompt!!.contains(hit.reference))
    }

    @Test
    fun settingsReachTheAnswerSettings() {
        val vm = home()
        vm.updateSetting("memoryEnabled", true)
        vm.updateSetting("answerStyle", "short")
        vm.updateSetting("historyRetention", 50)
        assertTrue(store.settings.memory)
        assertEquals("short", store.settings.style)
        // Settings written through updateSetting are read back from store.settings and from a
        // newly built home view model, so they persist in AiStore.
        assertEquals(50, home().settingValues["historyRetention"])
    }
}
