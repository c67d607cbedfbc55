/*
 * Builds a handler bound to one vowel index that selects that vowel and clears the old reading
 * result.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun vowelSelectAction(vowelIndex: Int, vowelState: MutableIntState, resultState: MutableState<ReadingResult?>): () -> Unit {
    return {
        vowelState.intValue = vowelIndex
        resultState.value = null
    }
}
