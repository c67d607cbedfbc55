/*
 * Renders the profile header as one lazy-list item, built from the profile, pending picks and the
 * current UI state. A non-null pending banner or photo replaces the stored URI, and a pending
 * banner is flagged as such. Stories count as uploading while the UI state says so, while a photo
 * is pending, or while StoryUpload.busy is set. The sheet callbacks toggle MutableState flags
 * owned by the caller.
 */
package com.solnerix.app.presentation.profile.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.solnerix.app.data.story.StoryUpload
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.viewmodel.ProfileUiState

internal class ProfileHeaderItemContent(
    private val profile: UserProfile,
    private val pendingBanner: String?,
    private val pendingPhoto: String?,
    private val listState: LazyListState,
    private val pickProfilePhoto: () -> Unit,
    private val onEditProfileClick: () -> Unit,
    private val isGuest: Boolean,
    private val stateDelegate: State<ProfileUiState>,
    private val bannerPhotoLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showActionSheet: MutableState<Boolean>,
    private val showShareSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The scope is remembered with the composition, so the scroll-to-top action launches in a
        // scope tied to this item even when it is rebuilt for a new listState.
        val scope = rememberCoroutineScope()
        // The avatar and sheet actions are remembered across recompositions. The sheet actions
        // take no keys, so they keep the first MutableState passed in, while the banner picker
        // action is created anew on every pass.
        ProfileHeader(
            profile = profile,
            bannerUrl = pendingBanner ?: profile.bannerPhotoUri,
            photoUrl = pendingPhoto ?: profile.profilePhotoUri,
            bannerPending = pendingBanner != null,
            storyAdded = stateDelegate.value.myStories.isNotEmpty(),
            storyUploading = stateDelegate.value.isUploadingStory ||
                pendingPhoto != null ||
                StoryUpload.busy,
            onAvatarClick = remember(listState) { ScrollToTopAction(scope, listState) },
            onChooseBanner = LaunchBannerPickerAction(bannerPhotoLauncher),
            openActionSheet = remember { OpenActionSheetAction(showActionSheet) },
            closeActionSheet = remember { HideActionSheet(showActionSheet) },
            pickProfilePhoto = pickProfilePhoto,
            onEditProfileClick = onEditProfileClick,
            openShareSheet = remember { ProfileShowShareSheet(showShareSheet) },
            isGuest = isGuest
        )
    }
}
