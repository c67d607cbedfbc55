/*
 * Writes the chosen size straight into the size state, with no clamping or validation.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableIntState

internal class RecitationSizeSetter(
    private val sizeDelegate: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(n: Int) {
        sizeDelegate.intValue = n
    }
}
