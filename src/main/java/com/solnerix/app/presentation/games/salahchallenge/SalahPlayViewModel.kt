/*
 * Holds a single play session whose mode and starting level come from the "mode" and "level"
 * saved-state strings. finish records the outcome through the store, again clears it and draws a
 * new seed, and next moves to the following level and then calls again.
 */
package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SalahPlayViewModel @Inject constructor(
    val store: SalahChallengeStore,
    savedState: SavedStateHandle,
) : ViewModel() {
    val mode: SMode = SMode.of(savedState.get<String>("mode"))

    /**
     * If the level argument is missing or not a number, the index falls back to 0.
     */
    var levelIndex by mutableIntStateOf(savedState.get<String>("level")?.toIntOrNull() ?: 0)
        private set

    var seed by mutableLongStateOf(System.nanoTime())
        private set

    var result by mutableStateOf<SResult?>(null)
        private set

    var reward by mutableStateOf<Pair<Int, Int>?>(null)
        private set

    var newBest by mutableStateOf(false)
        private set

    val level: OrderLevel? get() = SalahContent.levels.getOrNull(levelIndex)

    fun finish(r: SResult) {
        // This must be computed before record runs, because record overwrites the stored best.
        newBest = r.score > store.best(mode)
        result = r
        // Only ORDER passes a level id, so other modes update mode stars instead; if levelIndex is
        // past the list, the id is null.
        reward = store.record(mode, if (mode == SMode.ORDER) level?.id else null, r.score, r.stars)
    }

    fun again() {
        result = null
        reward = null
        seed = System.nanoTime()
    }

    /**
     * True only in ORDER mode when a later level exists and has been unlocked by a star on the
     * current one.
     */
    fun hasNext(): Boolean =
        mode == SMode.ORDER && levelIndex < SalahContent.levels.lastIndex &&
            store.unlocked(levelIndex + 1)

    fun next() {
        levelIndex += 1
        again()
    }
}
