/*
 * Restarts the view model when the observed username differs from the one it was started for.
 */
package com.solnerix.app.presentation.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class UsernameChangeCollector(private val viewModel: ChatViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Changes are ignored until the first start.
        if (viewModel.started && value != viewModel.startedFor) viewModel.start()
    }
}
