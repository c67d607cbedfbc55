/*
 * Builds a click handler that steps the word index back by one and discards the reading result
 * from before.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun previousWordAction(indexState: MutableIntState, resultState: MutableState<ReadingResult?>): () -> Unit {
    return {
        indexState.intValue = (indexState.intValue - 1)
        resultState.value = null
    }
}
