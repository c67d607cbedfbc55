package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.UserProfile

internal class ProfileDashboardItem(
    private val profile: UserProfile,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The dashboard is always drawn with loading = true, whatever the profile holds.
        ImanDashboard(profile = profile, loading = true)
    }
}
