package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.AppNotification

/**
 * Pinned-bell content: the first notification whose timestamp is later
 * than the freshness cutoff, or null when none is.
 */
internal class LatestNotificationUpdate(
    private val notifications: List<AppNotification>,
    private val freshMillis: Long,
) : (HomeUiState) -> HomeUiState {
    /**
     * List order decides, not the newest timestamp. Cutoff 1000 with stamps [900, 1000, 1200]
     * picks 1200.
     */
    override fun invoke(state: HomeUiState): HomeUiState =
        state.copy(latestNotification = notifications.firstOrNull { it.timestampMillis > freshMillis })
}
