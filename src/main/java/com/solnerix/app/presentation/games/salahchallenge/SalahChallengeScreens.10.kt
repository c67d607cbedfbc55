package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Small state readers and setters used by the backdrop, home, order and multiple-choice games,
// plus a helper that turns a score into a star count.
private fun backdropAlpha(state: State<Float>): Float = state.value

private fun homeFlag(state: State<Boolean>): Boolean = state.value

private fun setOrderSelection(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setOrderIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setOrderProgress(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setOrderAttempts(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setOrderText(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setOrderFraction(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

// Maps the share of correct answers to 0..3 stars.
private fun starsFor(correct: Int, total: Int): Int {
    // Without this guard, any positive correct count over zero would divide to Infinity and earn 3
    // stars. An empty round scores 0.
    if (total == 0) return 0

    // Converting to Float before dividing keeps the fraction. Integer division would give 0 for
    // anything short of a full score.
    val percentage = correct.toFloat() / total

    // Thresholds run highest first so the first match wins. For example, 9 of 10 gives 3 stars, 7
    // of 10 gives 2, 4 of 10 gives 1 and 3 of 10 gives 0.
    return when {
        percentage >= 0.9f -> 3
        percentage >= 0.7f -> 2
        percentage >= 0.4f -> 1
        else -> 0
    }
}

private fun orderProgressValue(state: State<Float>): Float = state.value

private fun mcqProgressValue(state: State<Float>): Float = state.value

private fun setMcqIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqAnswer(state: MutableState<Int?>, value: Int?) {
    state.value = value
}

internal fun setMcqFraction(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun setMcqSelection(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqScore(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqCount(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqStep(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqAttempts(state: MutableIntState, value: Int) {
    state.intValue = value
}

internal fun setMcqSecondaryFraction(state: MutableFloatState, value: Float) {
    state.floatValue = value
}
