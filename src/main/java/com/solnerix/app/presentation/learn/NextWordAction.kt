/*
 * Builds a click handler that advances the word index by one and clears any earlier reading
 * result.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun nextWordAction(indexState: MutableIntState, resultState: MutableState<ReadingResult?>): () -> Unit {
    return {
        indexState.intValue = (indexState.intValue + 1)
        resultState.value = null
    }
}
