/*
 * Holds the dua screens' state as Compose snapshot values that mirror the persisted DuaStore, and
 * writes user actions back to the store before re-reading it. Most actions call a store setter and
 * then refresh(), or re-read the one field they changed, so the observable state follows the
 * store. Qur'an translations for a dua load in a coroutine from QuranRepository and are cached per
 * dua id for the chosen edition. Short toasts clear themselves after a delay, and the unread
 * notification count is collected once start() has run.
 */
package com.solnerix.app.presentation.dua.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.DuaAlarms
import com.solnerix.app.data.dua.DuaDayStat
import com.solnerix.app.data.dua.DuaLanguage
import com.solnerix.app.data.dua.DuaReminderSettings
import com.solnerix.app.data.dua.DuaShare
import com.solnerix.app.data.dua.DuaStore
import com.solnerix.app.data.dua.ShareTarget
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.library.QuranRepository
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DuaViewModel @Inject constructor(
    private val store: DuaStore,
    private val notificationStore: NotificationStore,
    private val userSession: UserSession,
    @ApplicationContext private val appContext: Context,
    private val quranRepository: QuranRepository,
) : ViewModel() {

    /** Non-blank value = the user has opted to show the Qur'an ayaat in this translation. */
    var quranTranslation by mutableStateOf(store.quranTranslation)
        private set

    /** Loaded translations keyed by dua id. */
    var extraTranslations by mutableStateOf<Map<String, String>>(emptyMap())
        private set

    var loadingExtra by mutableStateOf(false)
        private set

    /**
     * Emptying extraTranslations drops text fetched in the previous edition, so
     * loadExtraTranslation fetches again in the new one.
     */
    fun chooseQuranTranslation(edition: String) {
        store.quranTranslation = edition
        quranTranslation = edition
        extraTranslations = emptyMap()
    }

    fun loadExtraTranslation(d: Dua) {
        val edition = quranTranslation
        if (edition.isBlank() || d.id in extraTranslations) return
        // Only references shaped like "Qur'an S:A" or "Qur'an S:A-B" are handled. For example,
        // "Qur'an 2:285-286" gives surah 2 and verses 285 to 286, while "Qur'an 2:201" gives from
        // and to both equal to 201. Any other reference returns without loading.
        val m = Regex("Qur'an (\\d+):(\\d+)(?:-(\\d+))?").find(d.reference) ?: return
        val surah = m.groupValues[1].toInt()
        val from = m.groupValues[2].toInt()
        val to = m.groupValues[3].toIntOrNull() ?: from
        loadingExtra = true
        viewModelScope.launch {
            val map = quranRepository.translation(surah, edition)
            // Verses missing from the returned map are skipped and the rest are joined with
            // spaces. A null map gives null text, so nothing is stored.
            val text = map?.let { (from..to).mapNotNull { v -> it[v] }.joinToString(" ") }
            // Comparing against the current edition discards a result if the user switched
            // translation while the request was running.
            if (!text.isNullOrBlank() && edition == quranTranslation) {
                extraTranslations = extraTranslations + (d.id to text)
            }
            // The flag is cleared whether or not any text was stored.
            loadingExtra = false
        }
    }

    val duaOfDay: Dua get() = store.duaOfDay()
    /**
     * The dua of the day always comes first, and its id is filtered out of the featured list so it
     * is not listed twice.
     */
    val featured: List<Dua> get() = listOf(store.duaOfDay()) + allDuas.filter { it.featured && it.id != store.duaOfDay().id }

    /**
     * Makes start() launch the notification listener at most once per ViewModel.
     */
    private var started = false

    // ---- Mutable state (re-read from the store after each mutation) ----
    var favorites by mutableStateOf<List<String>>(emptyList()); private set
    var recent by mutableStateOf<List<Pair<String, Long>>>(emptyList()); private set
    var todayIds by mutableStateOf<Set<String>>(emptySet()); private set
    var todayCount by mutableIntStateOf(0); private set
    var goal by mutableIntStateOf(5); private set
    var streak by mutableIntStateOf(0); private set
    var bestStreak by mutableIntStateOf(0); private set
    var totalReads by mutableIntStateOf(0); private set
    var uniqueRead by mutableStateOf<Set<String>>(emptySet()); private set
    var week by mutableStateOf<List<DuaDayStat>>(emptyList()); private set
    var month by mutableStateOf<List<DuaDayStat>>(emptyList()); private set
    var language by mutableStateOf(DuaLanguage.BOTH); private set
    var arabicSize by mutableIntStateOf(26); private set
    var textSize by mutableIntStateOf(15); private set
    var showTransliteration by mutableStateOf(true); private set
    var reminders by mutableStateOf(DuaReminderSettings()); private set

    var unreadNotifications by mutableIntStateOf(0); internal set

    /** Transient message shown by the screen, cleared after two seconds. Null = none. */
    var toast by mutableStateOf<String?>(null); private set

    /** Whether the language & reading settings sheet is open. */
    var showSettings by mutableStateOf(false)

    /** Bumped on every adhkar counter change. */
    var adhkarVersion by mutableIntStateOf(0); private set

    /**
     * Fills the state from the store at construction, so screens have values before start() is
     * called.
     */
    init { refresh() }

    /** Refreshes state and, the first time only, starts listening to the unread-notification count. */
    fun start() {
        refresh()
        if (started) return
        started = true
        // started is already true here, so if no user is signed in the listener is not retried on
        // later start() calls.
        val uid = userSession.currentUser.value?.username ?: return
        viewModelScope.launch {
            notificationStore.listenToUnreadCount(uid).collect { unreadNotifications = it }
        }
    }

    /** Re-read everything from the persisted store. */
    fun refresh() {
        // The store returns pairs; only the first component, the dua id, is kept.
        favorites = store.favorites().map { it.first }
        recent = store.recent()
        todayIds = store.readOn()
        todayCount = store.readCount()
        goal = store.dailyGoal
        streak = store.currentStreak()
        bestStreak = store.bestStreak()
        totalReads = store.totalReads()
        uniqueRead = store.uniqueRead()
        // The daily stats for the last 7 days and the last 30 days are re-read each time.
        week = store.lastDays(7)
        month = store.lastDays(30)
        language = store.language
        arabicSize = store.arabicSize
        textSize = store.textSize
        showTransliteration = store.showTransliteration
        reminders = store.reminders
    }

    fun dua(id: String): Dua? = allDuas.firstOrNull { it.id == id }

    fun isFavorite(id: String): Boolean = id in favorites

    fun toggleFavorite(id: String) {
        val now = store.toggleFavorite(id)
        refresh()
        showToast(if (now) "Saved to favourites" else "Removed from favourites")
    }

    fun opened(id: String) { store.markOpened(id); recent = store.recent() }

    fun removeRecent(id: String) { store.removeRecent(id); recent = store.recent() }

    fun markRead(id: String) {
        store.markRead(id)
        refresh()
        // todayCount is read after refresh(), so it includes this read. With goal 5 and four reads
        // before, readNow is 5 and the goal message shows; a sixth read shows "Marked as read · 6
        // today".
        val readNow = todayCount
        showToast(
            when {
                readNow == goal -> "🎉 Daily goal reached! ($readNow/$goal)"
                readNow < goal -> "Marked as read · $readNow/$goal today"
                else -> "Marked as read · $readNow today"
            },
        )
    }

    fun timesRead(id: String): Int = store.timesRead(id)

    // ---- Adhkar tasbih counters ----

    fun adhkarCount(session: String, id: String): Int = store.adhkarCount(session, id)

    /**
     * Taps past d.repeat are ignored. With repeat 3 the counts go 1, 2, 3, and only the third tap
     * marks the dua read. adhkarVersion changes so screens that read counts through adhkarCount
     * recompose.
     */
    fun adhkarTap(session: String, d: Dua) {
        val c = store.adhkarCount(session, d.id)
        if (c >= d.repeat) return
        val next = c + 1
        store.setAdhkarCount(session, d.id, next)
        if (next == d.repeat) store.markRead(d.id)
        adhkarVersion++
        refresh()
    }

    /**
     * Only the counters are zeroed; reads already recorded stay, and no refresh() is run.
     */
    fun adhkarReset(session: String, duas: List<Dua>) {
        duas.forEach { store.setAdhkarCount(session, it.id, 0) }
        adhkarVersion++
    }

    // ---- Settings ----

    fun setGoalValue(v: Int) { store.dailyGoal = v; refresh(); showToast("Daily goal: $v duas") }

    fun setLanguageValue(v: DuaLanguage) { store.language = v; language = v }

    /**
     * The shown value is read back from the store rather than taken from v; textSize below works
     * the same way.
     */
    fun setArabicSizeValue(v: Int) { store.arabicSize = v; arabicSize = store.arabicSize }

    fun setTextSizeValue(v: Int) { store.textSize = v; textSize = store.textSize }

    fun setTransliteration(v: Boolean) { store.showTransliteration = v; showTransliteration = v }

    /**
     * The transform is applied to the stored settings, and alarms are rescheduled after saving so
     * they use the new values.
     */
    fun updateReminders(transform: DuaReminderSettings.() -> DuaReminderSettings) {
        store.reminders = store.reminders.transform()
        reminders = store.reminders
        DuaAlarms.reschedule(appContext, store)
    }

    /** Shows a test reminder notification. */
    fun testReminder() {
        DuaAlarms.show(appContext, store, DuaAlarms.Type.REMINDER)
        showToast("Test reminder sent")
    }

    // ---- Share ----

    fun copy(label: String, text: String) {
        DuaShare.copy(appContext, label, text)
        showToast("$label copied")
    }

    fun shareText(context: Context, d: Dua, target: ShareTarget) {
        DuaShare.shareText(context, DuaShare.fullText(d, language), target)
    }

    fun shareImage(context: Context, d: Dua, target: ShareTarget) {
        // A failure while creating the image is reported as a toast instead of being thrown to the
        // caller.
        try {
            DuaShare.shareImage(context, d, language, target)
        } catch (_: Exception) {
            showToast("Couldn't create the image")
        }
    }

    private var toastJob: Job? = null

    /**
     * Cancelling the previous timer keeps an older toast's delay from clearing a newer message
     * early. The equality check leaves any message set after this one in place.
     */
    fun showToast(message: String) {
        toast = message
        toastJob?.cancel()
        toastJob = viewModelScope.launch {
            delay(2000)
            if (toast == message) toast = null
        }
    }
}
