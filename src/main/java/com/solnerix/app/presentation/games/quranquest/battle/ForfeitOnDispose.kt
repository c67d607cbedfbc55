/*
 * Disposal result that calls forfeit on the view model each time Compose disposes it.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.runtime.DisposableEffectResult

internal class ForfeitOnDispose(
    private val viewModel: BattleMatchViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.forfeit()
    }
}
