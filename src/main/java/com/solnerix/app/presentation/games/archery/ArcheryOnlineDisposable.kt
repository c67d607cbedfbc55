package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Online teardown: leaveInBackground() while no outcome is set, close() once the result is known. */
internal class ArcheryOnlineDisposable(
    private val isOnline: Boolean,
    private val vm: ArcheryViewModel,
    private val outcome: MutableState<com.solnerix.app.presentation.games.archery.online.Outcome?>,
) : DisposableEffectResult {
    override fun dispose() {
        if (isOnline) {
            // Offline sessions skip teardown; an unfinished match is left in the background.
            if (outcome.value == null) vm.online.leaveInBackground() else vm.online.close()
        }
    }
}
