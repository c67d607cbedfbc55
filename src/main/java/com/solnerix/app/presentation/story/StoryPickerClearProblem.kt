/*
 * Clears the problem message held in the supplied state by setting it to null.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

internal class StoryPickerClearProblem(
    private val problem: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        problem.value = null
    }
}
