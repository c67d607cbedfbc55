package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.UserProfile

internal class ProfileDashboardItem(
    private val profile: UserProfile,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The dashboard is drawn with the loaded profile, so it is not in its loading state.
        ImanDashboard(profile = profile, loading = false)
    }
}
