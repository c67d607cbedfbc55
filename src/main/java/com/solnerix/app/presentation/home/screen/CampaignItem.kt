package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.session.AppNotification
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel

/**
 * Campaign banner. Tapping calls [HomeViewModel.openCampaign]; the Dismiss button calls
 * [HomeViewModel.dismissCampaign]. A missing or blank title falls back to the app name.
 */
internal class CampaignItem(
    private val notification: AppNotification,
    private val viewModel: HomeViewModel,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        CampaignCard(
            title = notification.title.orEmpty().ifBlank { "SolneRix" },
            message = notification.message,
            onClick = OpenCampaignAction(viewModel),
            onDismiss = DismissCampaignAction(viewModel),
            modifier = Modifier
                .padding(start = 14.dp, end = 14.dp, bottom = 14.dp),
        )
    }
}
