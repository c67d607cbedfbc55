/*
 * Holds the counter screen's Compose state, seeded from TasbihStore, and writes each change back
 * to the store. The active dhikr is selectedId, or in after-salah mode the id from the current
 * afterSalahSequence pair, whose second value is the target. load() re-reads count, rounds and
 * target for that id, so it must run after any change of mode, step or selection. refreshTotals()
 * re-reads the aggregate stats after count changes. tap() returns the feedback kind for the UI to
 * play.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.tasbih.DayTotal
import com.solnerix.app.data.tasbih.Dhikr
import com.solnerix.app.data.tasbih.TasbihStore
import com.solnerix.app.data.tasbih.afterSalahSequence
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TasbihViewModel @Inject constructor(private val store: TasbihStore) : ViewModel() {

    var dhikrList by mutableStateOf(store.allDhikr()); private set
    var selectedId by mutableStateOf(store.lastDhikr); private set
    var afterSalah by mutableStateOf(store.afterSalahMode); private set
    /**
     * Clamped so a stored step can't index past the sequence.
     */
    var sequenceStep by mutableIntStateOf(store.sequenceStep.coerceIn(0, afterSalahSequence.lastIndex)); private set

    var count by mutableIntStateOf(0); private set
    var rounds by mutableIntStateOf(0); private set
    var target by mutableIntStateOf(33); private set

    var todayTotal by mutableIntStateOf(store.todayTotal()); private set
    var lifetime by mutableIntStateOf(store.lifetimeTotal()); private set
    var streak by mutableIntStateOf(store.streak()); private set
    var week by mutableStateOf(store.last7Days()); private set

    var vibrate by mutableStateOf(store.vibrate); private set
    var sound by mutableStateOf(store.sound); private set
    var keepScreenOn by mutableStateOf(store.keepScreenOn); private set

    /** Set when a round/sequence completes; the UI consumes it to celebrate. */
    var celebration by mutableStateOf<String?>(null); private set

    init { load() }

    /**
     * Falls back to the first entry, and throws if the list is empty.
     */
    val dhikr: Dhikr get() = dhikrList.firstOrNull { it.id == activeId } ?: dhikrList.first()
    private val activeId: String
        get() = if (afterSalah) afterSalahSequence[sequenceStep].first else selectedId

    private fun load() {
        // A deleted selection falls back to the first dhikr.
        if (dhikrList.none { it.id == selectedId }) selectedId = dhikrList.first().id
        val id = activeId
        count = store.current(id)
        rounds = store.rounds(id)
        // In sequence mode the target is fixed by the sequence, and any saved per-dhikr target is
        // ignored.
        target = if (afterSalah) {
            afterSalahSequence[sequenceStep].second
        } else {
            store.target(id, dhikrList.firstOrNull { it.id == id }?.defaultTarget ?: 33)
        }
    }

    private fun refreshTotals() {
        todayTotal = store.todayTotal(); lifetime = store.lifetimeTotal()
        streak = store.streak(); week = store.last7Days()
    }

    /**
     * Totals are bumped before the threshold check, so the completing tap still counts. With
     * target 33 and count 32: newCount is 33, so rounds goes up by 1, count becomes 0, and the
     * result is TARGET.
     */
    fun tap(): TasbihFeedback {
        val id = activeId
        store.addToTotals(id, 1)
        var feedback = TasbihFeedback.TAP
        var newCount = count + 1
        // A target of 0 or less never completes.
        if (target > 0 && newCount >= target) {
            if (afterSalah) {
                // The finished entry's count returns to 0 with its rounds unchanged. The step then
                // advances and load() switches to the next dhikr.
                store.setCurrent(id, 0, rounds)          // don't bank completed dhikr as rounds
                if (sequenceStep < afterSalahSequence.lastIndex) {
                    sequenceStep += 1; store.sequenceStep = sequenceStep
                    celebration = "${dhikr.transliteration} complete"
                    feedback = TasbihFeedback.TARGET
                } else {
                    // After the last step the sequence wraps to step 0.
                    sequenceStep = 0; store.sequenceStep = 0
                    celebration = "Tasbih complete · 100 · Alhamdulillah"
                    feedback = TasbihFeedback.SET_DONE
                }
                load(); refreshTotals(); return feedback
            }
            rounds += 1
            newCount = 0
            celebration = "Round $rounds complete"
            feedback = TasbihFeedback.TARGET
        }
        count = newCount
        store.setCurrent(id, count, rounds)
        refreshTotals()
        return feedback
    }

    fun undo() {
        // Undo works only within the current round. At 0 it does nothing and doesn't reopen a
        // finished round.
        if (count == 0) return
        count -= 1
        store.setCurrent(activeId, count, rounds)
        store.addToTotals(activeId, -1)
        refreshTotals()
    }

    fun reset() {
        count = 0; rounds = 0
        // Clears every sequence entry and rewinds the step.
        if (afterSalah) { sequenceStep = 0; store.sequenceStep = 0; afterSalahSequence.forEach { store.setCurrent(it.first, 0, 0) } }
        store.setCurrent(activeId, 0, 0)
        load()
    }

    /**
     * Picking a dhikr always leaves after-salah mode.
     */
    fun select(id: String) { afterSalah = false; store.afterSalahMode = false; selectedId = id; store.lastDhikr = id; load() }
    fun setAfterSalahMode(on: Boolean) { afterSalah = on; store.afterSalahMode = on; load() }

    fun changeTarget(value: Int) {
        if (afterSalah) return
        val id = selectedId
        store.setTarget(id, value); target = value
        // A new target at or below the current count zeroes the count without adding a round. For
        // example, count 40 with target 33 gives 0. A value of 0 leaves the count as it is.
        if (value in 1..count) { count = 0; store.setCurrent(id, 0, rounds) }
    }

    fun addCustom(arabic: String, text: String, meaning: String, target: Int) {
        val d = store.addCustom(arabic, text, meaning, target)
        dhikrList = store.allDhikr(); select(d.id)
    }

    fun deleteCustom(id: String) {
        store.deleteCustom(id); dhikrList = store.allDhikr()
        // Deleting the selected dhikr selects the first remaining one.
        if (selectedId == id) select(dhikrList.first().id)
    }

    fun lifetimeFor(id: String): Int = store.lifetimeFor(id)

    /**
     * Defaults keep current values, so a caller can change a single preference.
     */
    fun updatePrefs(vibrate: Boolean = this.vibrate, sound: Boolean = this.sound, screenOn: Boolean = this.keepScreenOn) {
        this.vibrate = vibrate; store.vibrate = vibrate
        this.sound = sound; store.sound = sound
        this.keepScreenOn = screenOn; store.keepScreenOn = screenOn
    }

    fun clearCelebration() { celebration = null }
}
