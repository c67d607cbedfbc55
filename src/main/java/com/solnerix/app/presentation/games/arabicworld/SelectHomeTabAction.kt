/*
 * Sets a shared home tab state to a fixed target; repeated taps on one tab change nothing.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableState

internal class SelectHomeTabAction(
    private val target: HomeTab,
    private val tabState: MutableState<HomeTab>,
) : () -> Unit {
    override fun invoke(): Unit { tabState.value = target }
}
