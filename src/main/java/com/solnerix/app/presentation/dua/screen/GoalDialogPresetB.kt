/*
 * Forwards its fixed value g to onSet on every invocation, nothing more.
 */
package com.solnerix.app.presentation.dua.screen

internal class GoalDialogPresetB(
    private val onSet: (Int) -> Unit,
    private val g: Int,
) : () -> Unit {
    override fun invoke() {
        onSet(g)
    }
}
