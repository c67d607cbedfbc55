/*
 * Writes the chosen length into the picker state with no range check; confirm clamps later.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableIntState

internal class PassagePickerLengthSetter(
    private val lenDelegate: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(length: Int) {
        lenDelegate.intValue = length
    }
}
