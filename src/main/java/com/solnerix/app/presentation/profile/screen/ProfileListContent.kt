/*
 * Builds the profile screen's lazy list as a fixed order of keyed items: header, identity and
 * stats, then optional sections, the tab bar, the reel grid or an empty placeholder, and a bottom
 * spacer. All inputs are taken at construction. Invoking the instance with a LazyListScope adds
 * the items. Each item hands its content to a builder class, which is then invoked with that
 * item's scope. Whether a guest is viewing and whether the profile has a uid decide which optional
 * sections appear.
 */
package com.solnerix.app.presentation.profile.screen

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.domain.model.ProfileReel
import com.solnerix.app.domain.model.ProfileTab
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.viewmodel.ProfileUiState
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Being a function of LazyListScope, an instance can be passed wherever list content is expected.
 * The plain values such as profile, gridRows and currentTabId are fixed when it is built, so the
 * list shows new values only after a new instance is built and invoked.
 */
internal class ProfileListContent(
    private val isGuest: Boolean,
    private val profile: UserProfile,
    private val gridRows: List<List<ProfileReel>>,
    private val currentTabId: String,
    private val pendingBanner: String?,
    private val pendingPhoto: String?,
    private val listState: LazyListState,
    private val pickProfilePhoto: () -> Unit,
    private val onEditProfileClick: () -> Unit,
    private val state: State<ProfileUiState>,
    private val bannerPhotoLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showActionSheet: MutableState<Boolean>,
    private val showShareSheet: MutableState<Boolean>,
    private val context: Context,
    private val toastMessage: MutableState<String?>,
    private val onFollowListClick: (String) -> Unit,
    private val viewModel: ProfileViewModel,
    private val scope: CoroutineScope,
    private val tabsIndex: Int,
    private val openStoryList: (List<StoryItem>, Int) -> Unit,
    private val tabs: List<ProfileTab>,
    private val selectedTab: Int,
    private val tabCounts: Map<String, Int>,
    private val palette: ProfilePalette,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Each item gets a constant string key. Compose uses these keys to keep each item's state
        // and scroll position across recompositions, so keys must stay unique within this list.
        lazyColumn.item(key = "header") {
            ProfileHeaderItemContent(
                profile = profile,
                pendingBanner = pendingBanner,
                pendingPhoto = pendingPhoto,
                listState = listState,
                pickProfilePhoto = pickProfilePhoto,
                onEditProfileClick = onEditProfileClick,
                isGuest = isGuest,
                stateDelegate = state,
                bannerPhotoLauncher = bannerPhotoLauncher,
                showActionSheet = showActionSheet,
                showShareSheet = showShareSheet,
            )(this)
        }

        lazyColumn.item(key = "identity") {
            ProfileIdentityItemContent(
                profile = profile,
                context = context,
                toastMessage = toastMessage,
            )(this)
        }

        lazyColumn.item(key = "stats") {
            StatsItemContent(
                profile = profile,
                onFollowListClick = onFollowListClick,
                viewModel = viewModel,
                scope = scope,
                listState = listState,
                tabsIndex = tabsIndex,
            )(this)
        }

        // Guests get no completion prompt. The stories item below is gated by the same isGuest
        // check.
        if (!isGuest) {
            lazyColumn.item(key = "completion") {
                ProfileCompletionItem(
                    profile = profile,
                    onEditProfileClick = onEditProfileClick,
                    pickProfilePhoto = pickProfilePhoto,
                    bannerPhotoLauncher = bannerPhotoLauncher,
                )(this)
            }
        }

        // This depends only on the uid and not on isGuest, so a guest still sees the dashboard
        // whenever the profile uid is not blank.
        if (profile.uid.isNotBlank()) {
            lazyColumn.item(key = "iman") {
                ProfileDashboardItem(profile = profile)(this)
            }
        }

        if (!isGuest) {
            lazyColumn.item(key = "stories") {
                StoriesTabItem(
                    openStoryList = openStoryList,
                    stateDelegate = state,
                    showActionSheetDelegate = showActionSheet,
                    viewModel = viewModel,
                )(this)
            }
        }

        // The tab bar is always present, even when the selected tab has no reels.
        lazyColumn.item(key = "tabs") {
            ProfileTabsItem(
                tabs = tabs,
                selectedTab = selectedTab,
                tabCounts = tabCounts,
                viewModel = viewModel,
            )(this)
        }

        // The empty item's key includes the tab id. Switching tabs therefore creates a new item
        // instead of reusing the previous tab's placeholder.
        if (gridRows.isEmpty()) {
            lazyColumn.item(key = "empty_$currentTabId") {
                EmptyTabItem(currentTabId = currentTabId)(this)
            }
        } else {
            // Each grid row is one lazy item. Its key comes from ReelRowKey, built with the
            // current tab id and given the row index and its reels. Its content type comes from
            // ItemsIndexedContentType over all rows.
            lazyColumn.items(
                count = gridRows.size,
                key = { i -> ReelRowKey(currentTabId)(i, gridRows[i]) },
                contentType = ItemsIndexedContentType(gridRows),
            ) { rowIndex ->
                val rowReels = gridRows[rowIndex]
                // Tiles are separated by 2dp gaps inside 2dp side and bottom padding, drawn over
                // the palette's surface colour.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(palette.surface)
                        .padding(horizontal = 2.dp)
                        .padding(bottom = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Every tile gets equal weight. Its click action is built with the view model,
                    // the current tab id and that reel.
                    rowReels.forEach { reel ->
                        ReelGridTile(
                            reel = reel,
                            modifier = Modifier.weight(1f),
                            onClick = OpenReelAction(
                                viewModel = viewModel,
                                currentTabId = currentTabId,
                                reel = reel,
                            ),
                        )
                    }
                    // Fill short rows so tiles keep a three-column width.
                    repeat(3 - rowReels.size) {
                        // Each spacer takes the same weight as a tile, so a two-reel row gets one
                        // spacer and each tile stays a third of the width. A row with more than
                        // three reels gives repeat a negative count, which adds no spacers.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }

        // The spacer comes last, whether the grid or the empty item was added above it.
        lazyColumn.item(key = "bottom_space") {
            BannerSpacerItemContent(palette = palette)(this)
        }
    }
}
