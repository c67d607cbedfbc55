package com.solnerix.app.presentation.ai

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.planner.PlanItem
import com.solnerix.app.data.planner.PlannerStore
import com.solnerix.app.data.planner.WeeklyGoal
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlannerViewModel @Inject constructor(
    private val store: PlannerStore,
) : ViewModel() {

    /**
     * These stay empty until refresh() runs, though both targets are read from the store at
     * construction.
     */
    var items by mutableStateOf<List<PlanItem>>(emptyList())
        private set
    var goals by mutableStateOf<List<WeeklyGoal>>(emptyList())
        private set
    var dhikrTarget by mutableStateOf(store.dhikrTarget)
        private set
    var quranMinutes by mutableStateOf(store.quranMinutes)
        private set

    /**
     * Every mutation calls this so all four values are reread from the store together.
     */
    fun refresh() {
        items = store.today()
        goals = store.weeklyGoals()
        dhikrTarget = store.dhikrTarget
        quranMinutes = store.quranMinutes
    }

    fun toggle(item: PlanItem) {
        if (!item.automatic) {                     // only manual items are toggled here
            store.setManual(item.id, !item.done)
            refresh()
        }
    }

    fun add(title: String) {
        // Blank or whitespace-only titles are dropped without touching the store.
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
        store.dhikrTarget = value
        refresh()
    }

    fun updateQuranMinutes(value: Int) {
        store.quranMinutes = value
        refresh()
    }

    /**
     * Any exception from the store yields an empty summary instead of propagating.
     */
    fun summary(): String = runCatching { store.progressSummary() }.getOrElse { "" }
}
