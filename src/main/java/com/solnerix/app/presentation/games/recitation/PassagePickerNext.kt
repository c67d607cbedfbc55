/*
 * Advances the first-verse state by one, capping it at count so it cannot pass the last verse.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableIntState

internal class PassagePickerNext(
    private val count: Int,
    private val fDelegate: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        fDelegate.intValue = (fDelegate.intValue + 1).coerceAtMost(count)
    }
}
