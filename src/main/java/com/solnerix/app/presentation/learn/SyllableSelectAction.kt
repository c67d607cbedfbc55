/*
 * Builds a handler that stores the tapped syllable index and clears the result that belonged to
 * the previous selection.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun syllableSelectAction(selectedState: MutableIntState, resultState: MutableState<ReadingResult?>): (Int) -> Unit {
    return { index ->
        selectedState.intValue = index
        resultState.value = null
    }
}
