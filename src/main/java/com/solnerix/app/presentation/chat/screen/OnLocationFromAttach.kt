/*
 * Closes the attach panel first, then runs the supplied location callback.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class OnLocationFromAttach(
    private val onLocation: () -> Unit,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAttach(showAttach, false)
        onLocation()
    }
}
