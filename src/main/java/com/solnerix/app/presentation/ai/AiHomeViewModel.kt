/*
 * Backs the AI home screen by copying AiStore data (conversations, saved answers, settings, wisdom
 * index) and today's planner progress into Compose state that the UI reads. Actions that change
 * data write through the store and then call refresh, so the screen's state is reloaded from the
 * store rather than edited in place. Online status is fetched from the client in coroutines, once
 * in init and again on checkOnline. Toast messages are short-lived strings that clear themselves
 * after a delay.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.ai.AiClient
import com.solnerix.app.data.ai.AiConversation
import com.solnerix.app.data.ai.AiSettings
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.ai.KnowledgeItem
import com.solnerix.app.data.ai.SavedAnswer
import com.solnerix.app.data.ai.wisdomItems
import com.solnerix.app.data.planner.PlannerStore
import com.solnerix.app.data.session.UserSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class AiHomeViewModel @Inject constructor(
    private val store: AiStore,
    private val client: AiClient,
    private val planner: PlannerStore,
    private val userSession: UserSession,
) : ViewModel() {

    /** First name of the signed-in user, or empty if nobody is signed in. */
    val firstName: String get() = userSession.currentUser.value?.firstName.orEmpty()

    var conversations by mutableStateOf<List<AiConversation>>(emptyList())
        private set
    var saved by mutableStateOf<List<SavedAnswer>>(emptyList())
        private set
    var settings by mutableStateOf(store.settings)
        private set
    var wisdomIndex by mutableStateOf(0)
        private set
    var online by mutableStateOf<String?>(null)
        private set
    var planProgress by mutableStateOf(0 to 0)
        private set
    var toast by mutableStateOf<String?>(null)
        private set

    init {
        viewModelScope.launch { online = client.status() }
        // Whole days since the Unix epoch, counted in UTC. For example, on day 20000 with 30
        // wisdom items, the index would be 20000 % 30 = 20.
        val daily = (System.currentTimeMillis() / 86_400_000L).toInt()
        // A stored non-negative index, written by newWisdom, overrides the daily rotation. Once
        // the user advances the card, the date no longer picks it.
        wisdomIndex = if (store.wisdomIndex >= 0) store.wisdomIndex
            else daily % wisdomItems.size
        refresh()
    }

    fun refresh() {
        conversations = store.list()
        saved = store.saved()
        settings = store.settings
        // If the planner throws, progress falls back to 0 to 0 so refresh itself does not fail.
        planProgress = runCatching { planner.todayProgress() }.getOrDefault(0 to 0)
    }

    /**
     * mod keeps a stored index in range even if it is larger than the current item list.
     */
    val wisdom: KnowledgeItem get() = wisdomItems[wisdomIndex.mod(wisdomItems.size)]
    fun newWisdom() {
        // Wraps back to 0 after the last item and persists the index, so it survives the next
        // init.
        wisdomIndex = (wisdomIndex + 1).mod(wisdomItems.size)
        store.wisdomIndex = wisdomIndex
    }

    /** Personalised popular questions: user's recent asks + their top modes + static set. */
    fun popularPrompts(): List<Pair<String, String>> {
        val base = listOf(
            "📖" to "Meaning of Ayatul Kursi",
            "🤲" to "Best dua for rizq",
            "🕌" to "How to fix my Salah?",
            "📖" to "Explain Surah Al-Mulk",
            "❤️" to "Ways to be more patient",
            "⚖️" to "What is Halal and Haram?",
        )
        // User's top modes (by usage) → a couple of their starter questions.
        val topModes = store.modeCounts().entries
            .filter { it.value > 0 }.sortedByDescending { it.value }.take(2).map { it.key }
        // Each of up to two most-used modes contributes up to two of its starter questions, tagged
        // with that mode's emoji.
        val personalised = topModes.flatMap { m -> m.starters.take(2).map { m.emoji to it } }
        val recents = store.recentQuestions().take(2).map { "🕘" to it }
        // Recents come first, then personalised, then static. distinctBy keeps the first
        // occurrence under case-insensitive text, so a recent "best dua for rizq" hides the static
        // entry. The result is capped at 8.
        return (recents + personalised + base).distinctBy { it.second.lowercase() }.take(8)
    }

    // Conversation management
    fun rename(c: AiConversation, title: String) {
        // A blank or whitespace-only title keeps the existing title.
        store.save(c.copy(title = title.trim().ifBlank { c.title })); refresh()
    }
    fun delete(c: AiConversation) { store.delete(c.id); refresh() }
    fun togglePin(c: AiConversation) { store.save(c.copy(pinned = !c.pinned)); refresh() }
    fun toggleArchive(c: AiConversation) { store.save(c.copy(archived = !c.archived)); refresh() }
    fun exportText(c: AiConversation): String = store.exportText(c)
    fun search(q: String): List<AiConversation> = store.search(q)

    // Saved
    fun removeSaved(s: SavedAnswer) { store.toggleSaved(s); refresh() }

    /** Save / un-save the daily wisdom card. */
    fun saveWisdom() {
        val w = wisdom
        // The id is "w_" plus the reference. isWisdomSaved builds the same key, so the two must
        // stay in step.
        val item = SavedAnswer(
            "w_" + w.reference,
            "Today's Wisdom",
            (w.arabic + "\n\n" + w.bengali + "\n\n" + w.english).trim(),
            listOf(w.reference),
            System.currentTimeMillis(),
        )
        // toggleSaved returns true when the item is saved after the toggle, and false when it was
        // removed.
        val nowSaved = store.toggleSaved(item)
        showToast(if (nowSaved) "Wisdom saved" else "Removed from saved")
        refresh()
    }
    fun isWisdomSaved(): Boolean = store.isSaved("w_" + wisdom.reference)

    // Settings
    fun updateSettings(s: AiSettings) { store.settings = s; settings = store.settings }

    /**
     * These names are read back through store.setting, and settingValues is always rebuilt from
     * exactly this list.
     */
    private val settingKeys = listOf("memoryEnabled", "contextEnabled", "historyRetention", "answerStyle", "refStyle", "autoActionSuggestions")
    /** The settings screen's values by name. */
    var settingValues by mutableStateOf(settingKeys.associateWith { store.setting(it) })
        private set
    fun updateSetting(key: String, value: Any) {
        // After writing, every value is re-read from the store so the UI shows what the store
        // actually kept.
        store.setSetting(key, value); settingValues = settingKeys.associateWith { store.setting(it) }; settings = store.settings
    }

    // History / privacy
    fun clearHistory() { store.deleteAll(); refresh(); showToast("All conversations deleted") }

    fun checkOnline() { viewModelScope.launch { online = client.status() } }

    /**
     * The coroutine clears the toast only if it still shows this message. A newer toast within 2.2
     * s is left for its own timer.
     */
    fun showToast(message: String) { toast = message; viewModelScope.launch { delay(2200); if (toast == message) toast = null } }
}
