/*
 * Stores each presence value on the view model, then recomputes online status.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.firebase.PresenceInfo
import kotlinx.coroutines.flow.FlowCollector

private class PresenceCollector(
    private val viewModel: IndividualChatViewModel,
) : FlowCollector<PresenceInfo> {
    override suspend fun emit(value: PresenceInfo) {
        viewModel.presence = value
        // The state is updated only when lastSeen differs from the value already shown.
        if (value.lastSeen != viewModel._uiState.value.lastSeenMillis) {
            viewModel.update(PresenceLastSeenUpdate(value))
        }
        viewModel.refreshOnline()
    }
}
