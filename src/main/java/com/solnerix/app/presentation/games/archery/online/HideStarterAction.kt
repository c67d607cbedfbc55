/*
 * Callback that sets the shared showStarter state to false, which hides the starter.
 */
package com.solnerix.app.presentation.games.archery.online

import androidx.compose.runtime.MutableState

internal class HideStarterAction(private val showStarter: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showStarter.value = false }
}
