/*
 * Adapts ImanDashboard into an invocable lazy-list item that renders the dashboard for the profile
 * captured at construction.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.screen.ImanDashboard

internal class ImanDashboardItem(
    private val profile: UserProfile
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = ImanDashboard(profile)
}
