/*
 * Drives a gate quiz of up to ten shuffled non-puzzle questions: choose records an answer and
 * reports it through onAnswer, and next clears the pick and advances with a fresh option order.
 * Calls must alternate; each ignores out-of-turn calls.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Runs one gate challenge (up to 10 random non-puzzle questions). */
class GateRun(
    val zone: Zone,
    private val onAnswer: (Boolean) -> Unit,
) {
    /**
     * If no non-puzzle gate questions exist, questions.first() in order throws at construction.
     */
    val questions: List<Question> = zone.gate.filter { !it.puzzle }.shuffled().take(10)
    var index by mutableIntStateOf(0)
        private set
    val results = mutableStateListOf<Boolean>()

    var picked: Int? by mutableStateOf(null)
        private set
    var order by mutableStateOf(questions.first().options.indices.shuffled())
        private set

    val finished get() = results.size >= questions.size && picked == null
    val score get() = results.count { it }
    val current get() = questions[minOf(index, questions.lastIndex)]

    /**
     * shown is a display position; order maps it to the real option index compared with answer.
     */
    fun choose(shown: Int) {
        if (picked != null) return
        val choice = order[shown]
        picked = choice
        val correct = choice == current.answer
        results.add(correct)
        onAnswer(correct)
    }

    fun next() {
        if (picked == null) return
        picked = null
        if (index + 1 < questions.size) {
            index += 1
            order = current.options.indices.shuffled()
        }
    }
}
