/*
 * Fills a lazy list with the sections of a viewed user's profile, choosing which keyed items to
 * add from the limited, block and state values captured at construction. A limited profile gets
 * only the header, identity, limited notice and its spacer. A full profile also gets, where
 * present, a live banner, mutuals, stats, pinned stories, the dashboard, tabs, either a reel grid
 * or an empty placeholder, and a bottom spacer. Each item draws its content through a separate
 * item class that is called with the item scope.
 */
package com.solnerix.app.presentation.search.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.live.LiveNow
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.component.toProfileReel
import com.solnerix.app.presentation.profile.screen.ProfilePalette
import com.solnerix.app.presentation.profile.screen.ReelGridTile
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState

/**
 * Holds the screen's values as captured at construction; rows is the grid split into lists of
 * reels, while gridReels is the flat list that each tile's open action receives.
 */
internal class UserProfileListContent(
    private val account: RegisteredUser,
    private val limited: Boolean,
    private val rows: List<List<ReelItem>>,
    private val currentTab: String,
    private val profile: UserProfile?,
    private val iBlocked: Boolean,
    private val blocksMe: Boolean,
    private val listState: LazyListState,
    private val openStories: () -> Unit,
    private val state: State<UserProfileViewUiState>,
    private val viewModel: UserProfileViewModel,
    private val onMessageClick: (String, String?) -> Unit,
    private val showMenu: MutableState<Boolean>,
    private val context: Context,
    private val listMode: MutableState<String>,
    private val palette: ProfilePalette,
    private val gridReels: List<ReelItem>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        scope: LazyListScope
    ) {
        // The header key is added in every case, but its content stays empty while profile is
        // null, so the slot still exists.
        scope.item(key = "header") {
            if (profile != null) ProfileHeaderItem(
                profile = profile,
                limited = limited,
                iBlocked = iBlocked,
                blocksMe = blocksMe,
                listState = listState,
                openStories = openStories,
                uiState = state,
                viewModel = viewModel,
                onMessageClick = onMessageClick,
                showMenu = showMenu,
            )(this)
        }
        // Live status is looked up by username each time invoke runs, and the banner is skipped
        // for limited profiles.
        val live = LiveNow.of(account.username)
        if (live != null && !limited) {
            run {
                val it = live
                scope.item(key = "live_now") {
                    LiveBannerItem(it, account)(this)
                }
            }
        }
        run {
            val it = profile
            scope.item(key = "identity") {
                if (it != null) ProfileIdentityItem(it, context, viewModel, state)(this)
            }
        }
        // mutualCount and pinnedStories are read from state when invoke runs, so these items
        // reflect the state at the moment the list is built, not a later read inside the item.
        if (state.value.mutualCount > 0 && !limited) {
            scope.item(key = "mutuals") {
                MutualsItem(state, listMode)(this)
            }
        }
        // The two limited blocks share one condition and the full sections below share its
        // negation, so a profile never shows both sets.
        if (limited) {
            scope.item(key = "limited") {
                UserProfileViewLimitedItem(iBlocked, account, blocksMe, viewModel)
            }
        }
        if (limited) {
            scope.item(key = "bottom_limited") {
                UserProfileViewSpacerItem(palette)
            }
        }
        if (!limited) {
            scope.item(key = "stats") {
                if (profile != null) UserProfileViewStatsItem(profile, state, listMode, viewModel)
            }
        }
        if (!state.value.pinnedStories.isEmpty() && !limited) {
            scope.item(key = "pinned") {
                UserProfileViewPinnedStoriesItem(state, account)
            }
        }
        if (!limited) {
            scope.item(key = "iman") {
                if (profile != null) ImanDashboardItem(profile)(this)
            }
        }
        if (!limited) {
            scope.item(key = "tabs") {
                if (profile != null) ProfileTabsItem(profile, state, viewModel)(this)
            }
        }
        if (!limited) {
            if (rows.isEmpty()) {
                // Both the empty key and the row keys embed currentTab, so switching tabs produces
                // new keys instead of reusing the previous tab's items; for example, a tab named
                // reels gives the keys reels_0, reels_1 and so on.
                scope.item(key = "empty_" + currentTab) {
                    EmptyTabItem(currentTab)(this)
                }
            } else {
                scope.itemsIndexed(
                    items = rows,
                    key = { index, _ -> "${currentTab}_$index" },
                ) { _, row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(palette.surface)
                            .padding(horizontal = 2.dp, vertical = 0.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 2.dp),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (reel in row) {
                            // Each tile passes the whole gridReels list together with its own reel
                            // to ReelOpenAction.
                            ReelGridTile(
                                reel = reel.toProfileReel(),
                                modifier = Modifier.weight(1.0f),
                                onClick = ReelOpenAction(gridReels, reel),
                            )
                        }
                        // Pad short rows so every tile keeps a third of the width
                        var i = 0
                        // With two reels, missing is 1 and one weight-1 spacer fills the third
                        // slot; with three or more reels, missing is zero or negative and the loop
                        // adds nothing.
                        val missing = 3 - row.size
                        while (i < missing) {
                            i++
                            Spacer(Modifier.weight(1.0f))
                        }
                    }
                }
            }
        }
        if (!limited) {
            // The bottom spacer is added last, so it comes after the grid or the empty item.
            scope.item(key = "bottom") {
                ProfileSpacerItem(palette)(this)
            }
        }
    }
}
