package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.live.LiveNow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands the followed usernames to LiveNow so it tracks who is broadcasting.
 */
internal object LiveNowWatcher : FlowCollector<List<String>> {
    /**
     * Each emission hands over the full list, not a difference from the last one.
     */
    override suspend fun emit(value: List<String>) {
        LiveNow.watch(value)
    }
}
