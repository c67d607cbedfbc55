/*
 * Renders the next-prayer card as a lazy list item. It combines the current home UI state with the
 * view model's countdown and 24-hour setting, and sends the card's Salah action to
 * OpenSalahAction, which navigates through the app-wide navigator.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.home.viewmodel.HomeUiState
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

/**
 * The next-prayer card, with the countdown to the next prayer.
 */
internal class NextPrayerItem(
    private val viewModel: HomeViewModel,
    private val uiState: State<HomeUiState>,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        // The two paddings apply in turn, giving 14 dp on each side, then 14 dp on top, and none
        // at the bottom.
        NextPrayerCard(
            state = uiState.value,
            countdown = viewModel.countdown,
            use24Hour = viewModel.prayerSetup.use24Hour,
            onOpenSalah = OpenSalahAction,
            modifier = Modifier
                .padding(horizontal = 14.dp)
                .padding(top = 14.dp),
        )
    }
}
