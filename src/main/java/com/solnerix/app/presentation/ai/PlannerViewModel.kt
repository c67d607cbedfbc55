/*
 * Mirrors PlannerStore in Compose state: today's items, weekly goals, dhikr and Quran targets, and
 * alert settings. Each change writes to the store first and then reads back through refresh or
 * saveAlerts, so the UI shows what the store holds rather than local edits. items and goals stay
 * empty until refresh is first called. A tip from wisdomItems rotates daily and can be advanced by
 * hand.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.planner.PlanItem
import com.solnerix.app.data.planner.PlannerAlerts
import com.solnerix.app.data.ai.wisdomItems
import com.solnerix.app.data.planner.PlannerStore
import com.solnerix.app.data.planner.WeeklyGoal
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlannerViewModel @Inject constructor(
    private val store: PlannerStore,
) : ViewModel() {

    var items by mutableStateOf<List<PlanItem>>(emptyList())
        private set
    var goals by mutableStateOf<List<WeeklyGoal>>(emptyList())
        private set
    var dhikrTarget by mutableStateOf(store.getDhikrTarget())
        private set
    var quranMinutes by mutableStateOf(store.getQuranMinutes())
        private set

    /**
     * Reloads all four values. Every task or target change ends here.
     */
    fun refresh() {
        items = store.today()
        goals = store.weeklyGoals()
        dhikrTarget = store.getDhikrTarget()
        quranMinutes = store.getQuranMinutes()
    }

    var alerts by mutableStateOf(store.alerts)
        private set
    /**
     * Reads store.alerts back after writing so the state matches what the store kept.
     */
    private fun saveAlerts(v: PlannerAlerts) { store.alerts = v; alerts = store.alerts }
    /**
     * Each setter copies the current alerts with one field changed, so the other settings are
     * preserved.
     */
    fun setEnabled(v: Boolean) = saveAlerts(alerts.copy(enabled = v))
    fun setMicroHabitsOn(v: Boolean) = saveAlerts(alerts.copy(microHabitsOn = v))
    fun setSleepHour(v: Int) = saveAlerts(alerts.copy(sleepHour = v))
    fun setWakeHour(v: Int) = saveAlerts(alerts.copy(wakeHour = v))
    fun setWorkHours(v: Int) = saveAlerts(alerts.copy(workHours = v))
    fun setGymMinutes(v: Int) = saveAlerts(alerts.copy(gymMinutes = v))
    fun setDriftWindowDays(v: Int) = saveAlerts(alerts.copy(driftWindowDays = v))
    fun setDriftThresholdPct(v: Int) = saveAlerts(alerts.copy(driftThresholdPct = v))
    fun setStressCatchUpOn(v: Boolean) = saveAlerts(alerts.copy(stressCatchUpOn = v))
    fun setStressMinKhatmas(v: Int) = saveAlerts(alerts.copy(stressMinKhatmas = v))

    /** The first manual task of today still open, offered with a Done button. */
    private val nextOpen: PlanItem? get() = items.firstOrNull { !it.automatic && !it.done }
    /**
     * Both labels are empty strings once no open manual task remains.
     */
    val addRakahLabel: String get() = nextOpen?.title.orEmpty()
    val addRakahRef: String get() = nextOpen?.detail.orEmpty()
    /**
     * Marks that task done and then refreshes, so nextOpen moves on to the next open manual task.
     */
    fun completeToday() { nextOpen?.let { store.setManual(it.id, true); refresh() } }

    /**
     * Seeds the index with whole days since the epoch (86,400,000 ms each), so the tip changes
     * once per UTC day. For example, day 20000 with 30 items shows item 20.
     */
    private var tipIndex by mutableStateOf((System.currentTimeMillis() / 86_400_000L).toInt())
    /**
     * mod, unlike %, keeps the index in 0 until size even if the Int wraps negative.
     */
    val tip: String get() = wisdomItems[tipIndex.mod(wisdomItems.size)].let { "${it.english} — ${it.reference}" }
    fun nextTip() { tipIndex++ }

    fun toggle(item: PlanItem) {
        // Automatic items are skipped without any effect.
        if (!item.automatic) {                     // only manual items are toggled here
            store.setManual(item.id, !item.done)
            refresh()
        }
    }

    fun add(title: String) {
        if (title.isNotBlank()) {
            store.addTask(title)
            refresh()
        }
    }

    fun remove(item: PlanItem) {
        store.removeTask(item.id)
        refresh()
    }

    fun updateDhikrTarget(value: Int) {
        store.setDhikrTarget(value)
        refresh()
    }

    fun updateQuranMinutes(value: Int) {
        store.setQuranMinutes(value)
        refresh()
    }

    /**
     * Any exception from the store yields an empty summary.
     */
    fun summary(): String = runCatching { store.progressSummary() }.getOrElse { "" }
}
