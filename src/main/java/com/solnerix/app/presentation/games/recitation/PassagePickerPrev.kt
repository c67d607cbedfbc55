/*
 * Steps the first-verse state back by one, holding it at 1 as the lowest value.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableIntState

internal class PassagePickerPrev(private val fDelegate: MutableIntState) :
    () -> Unit {
    override fun invoke() {
        fDelegate.intValue = (fDelegate.intValue - 1).coerceAtLeast(1)
    }
}
