/*
 * Builds the header row of another user's profile inside a lazy list, feeding OtherProfileHeader
 * from the captured profile, current view-model state and block flags. Two of its flags are true
 * only when neither side has blocked the other, so a block in either direction turns both off.
 * Follow clicks go to the view model, message clicks pass the profile's name and photo URI on, and
 * the menu action only sets showMenu for the owning screen to react to.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState

internal class ProfileHeaderItem(
    private val profile: UserProfile,
    private val limited: Boolean,
    private val iBlocked: Boolean,
    private val blocksMe: Boolean,
    private val listState: LazyListState,
    private val openStories: () -> Unit,
    private val uiState: State<UserProfileViewUiState>,
    private val viewModel: UserProfileViewModel,
    private val onMessageClick: (String, String?) -> Unit,
    private val showMenu: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = OtherProfileHeader(
        profile,
        uiState.value,
        limited,
        !iBlocked && !blocksMe,
        !iBlocked && !blocksMe,
        // Scroll offset of the header while it is the first visible item, otherwise 0
        remember(listState) {
            {
                // Read only when the lambda is called, and remember(listState) keeps one lambda
                // instance across recompositions; with the header first and scrolled 40 px it
                // returns 40, and once item 1 is first it returns 0.
                if (listState.firstVisibleItemIndex == 0) listState.firstVisibleItemScrollOffset else 0
            }
        },
        openStories,
        { viewModel.toggleFollow() },
        { onMessageClick(profile.name, profile.profilePhotoUri) },
        remember { { showMenu.value = true } }
    )
}
