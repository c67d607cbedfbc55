/*
 * Adapts a save function into a () -> Unit click callback.
 */
package com.solnerix.app.presentation.profile.component

private class SaveClickAction(private val save: () -> Unit) : () -> Unit {
    override fun invoke() = save()
}
