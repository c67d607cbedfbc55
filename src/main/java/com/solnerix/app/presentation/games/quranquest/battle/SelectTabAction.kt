/*
 * Callback that writes its fixed tab into the shared tab state, so readers of that state
 * recompose.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.runtime.MutableState

internal class SelectTabAction(
    private val tab: BTab,
    private val tabState: MutableState<BTab>,
) : () -> Unit {
    override fun invoke() {
        tabState.value = tab
    }
}
