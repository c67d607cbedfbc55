/*
 * Commits the picker's chosen values to the practice view model, then calls onDone.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableIntState

internal class PassagePickerConfirm(
    private val vm: RecitationPracticeViewModel,
    private val count: Int,
    private val onDone: () -> Unit,
    private val sDelegate: MutableIntState,
    private val fDelegate: MutableIntState,
    private val lenDelegate: MutableIntState,
) : () -> Unit {
    /**
     * For example, a first verse of 5, a length of 10 and a count of 7 give 5 + 10 - 1 = 14, which
     * is clamped to 7, so verses 5 to 7 are selected.
     */
    override fun invoke() {
        // The last verse is clamped to the passage's verse count.
        vm.select(
            sDelegate.intValue,
            fDelegate.intValue,
            (
                fDelegate.intValue +
                    lenDelegate.intValue - 1
            ).coerceAtMost(count),
        )
        // onDone runs only after select has returned.
        onDone()
    }
}
