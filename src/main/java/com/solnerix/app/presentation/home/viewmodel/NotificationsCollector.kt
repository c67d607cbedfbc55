/*
 * Collector that saves notifications into home state, keeping only those from the last fourteen
 * days.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.AppNotification
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationsCollector<T>(
    private val viewModel: HomeViewModel,
) : FlowCollector<List<AppNotification>> {
    override suspend fun emit(value: List<AppNotification>) {
        // Fourteen days is 1,209,600,000 ms; a notification exactly at the cutoff is kept.
        val cutoff = System.currentTimeMillis() - 14L * 86_400_000L
        viewModel.update { copy(notifications = value.filter { n -> n.timestampMillis >= cutoff }) }
    }
}
