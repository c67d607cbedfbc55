/*
 * Calls onSet with the fixed value g each time it is invoked.
 */
package com.solnerix.app.presentation.dua.screen

internal class GoalDialogPresetA(
    private val onSet: (Int) -> Unit,
    private val g: Int,
) : () -> Unit {
    override fun invoke() {
        onSet(g)
    }
}
