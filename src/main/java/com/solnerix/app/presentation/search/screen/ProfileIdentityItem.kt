/*
 * Renders the profile identity block as a lazy-list item and handles taps on its links. A tap
 * records a link click only when the profile isn't the viewer's own, then opens the normalized URL
 * with an ACTION_VIEW intent. The state is read when the tap happens, so isMe reflects the latest
 * UI state.
 */
package com.solnerix.app.presentation.search.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnerix.app.data.session.ProfileStats
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.screen.ProfileIdentity
import com.solnerix.app.presentation.profile.screen.normalizeUrl
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState

internal class ProfileIdentityItem(
    private val profile: UserProfile,
    private val context: Context,
    private val viewModel: UserProfileViewModel,
    private val state: State<UserProfileViewUiState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ProfileIdentity(profile) { url ->
            // Link-out taps are only counted on others' profiles.
            if (!state.value.isMe) ProfileStats.linkClick(profile.uid)
            try {
                // The click is recorded before this call, so a link that fails to open still
                // counts. Any exception thrown here, such as no app handling the URI, becomes a
                // toast instead of a crash.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(normalizeUrl(url))))
            } catch (_: Exception) {
                viewModel.showToast("Couldn't open link")
            }
        }
    }
}
