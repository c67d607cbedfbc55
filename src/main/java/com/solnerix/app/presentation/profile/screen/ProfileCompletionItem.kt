/*
 * Draws the profile completion card as a lazy list item and connects its clicks to the caller's
 * actions. Edit and avatar clicks go straight to the given callbacks. A click on the profile area
 * goes through ProfileBannerPhotoPicker, which receives the banner photo launcher the caller owns.
 */
package com.solnerix.app.presentation.profile.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.UserProfile

internal class ProfileCompletionItem(
    private val profile: UserProfile,
    private val onEditProfileClick: () -> Unit,
    private val pickProfilePhoto: () -> Unit,
    private val bannerPhotoLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A new ProfileBannerPhotoPicker is built each time this item composes.
        ProfileCompletionCard(
            profile = profile,
            onEditProfileClick = onEditProfileClick,
            onAvatarClick = pickProfilePhoto,
            onProfileClick = ProfileBannerPhotoPicker(bannerPhotoLauncher),
        )
    }
}
