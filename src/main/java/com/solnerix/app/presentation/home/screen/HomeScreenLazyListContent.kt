/*
 * Builds the home screen's lazy list. Each call adds keyed items in a fixed order: the pull
 * indicator, hero, stories, prayer, shortcuts and announcement sections, then sections that appear
 * only when their data is present, one card per reel, and a footer that always comes last. Which
 * sections exist depends on state read during the call (`Curation` values, `stateDelegate.value`,
 * `viewModel.featuredCreators`, `reels`), so a section appears or disappears only when the list is
 * rebuilt. Each reel card reads the shared holders for the active reel, the muted flag and the
 * visibility map. Its callbacks are action objects bound to that reel and to the home and feed
 * view models.
 */
package com.solnerix.app.presentation.home.screen

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.creator.AdsLive
import com.solnerix.app.data.session.AppNotification
import com.solnerix.app.data.session.Curation
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel
import com.solnerix.app.presentation.home.viewmodel.HomeUiState
import com.solnerix.app.presentation.home.viewmodel.HomeViewModel
import com.solnerix.app.presentation.feed.screen.ShareReelAction
import com.solnerix.app.presentation.feed.screen.ToggleSaveAction
import com.solnerix.app.util.ReelInteractions
import java.util.Locale

/**
 * Its shape matches `LazyListScope.() -> Unit`, the content type that lazy list builders take, so
 * an instance can be passed as the list body.
 */
internal class HomeScreenLazyListContent(
    private val viewModel: HomeViewModel,
    private val reels: List<ReelItem>,
    private val refreshing: Boolean,
    private val pullThreshold: Float,
    private val density: Density,
    private val pullDelegate: MutableFloatState,
    private val onProfileClick: () -> Unit,
    private val onSearchClick: () -> Unit,
    private val onNotificationsClick: () -> Unit,
    private val onUseLocation: () -> Unit,
    private val useAutomatic: (Boolean) -> Unit,
    private val stateDelegate: State<HomeUiState>,
    private val storyPicker: () -> Unit,
    private val me: String,
    private val visibility: SnapshotStateMap<String, Float>,
    private val activeReelIdDelegate: State<String?>,
    private val mutedDelegate: MutableState<Boolean>,
    private val feedViewModel: FeedViewModel,
    private val commentsForReelIdDelegate: MutableState<String?>,
    private val context: Context,
    private val waitedLongDelegate: MutableState<Boolean>,
    private val palette: HomePalette,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // Every key in this list must be unique, because Compose uses the keys to keep each item's
        // state as items move or appear.
        listScope.item(key = "pull") { with(RefreshIndicatorItem(refreshing, pullThreshold, density, pullDelegate)) { Content() } }
        listScope.item(key = "hero") { HeroContent(onProfileClick = onProfileClick, onSearchClick = onSearchClick, onNotificationsClick = onNotificationsClick, onUseLocation = onUseLocation, useAutomatic = useAutomatic, stateDelegate = stateDelegate) }
        listScope.item(key = "stories") { StoriesContent(storyPicker = storyPicker, stateDelegate = stateDelegate) }
        listScope.item(key = "prayer") { NextPrayerItem(viewModel, stateDelegate).invoke(this) }
        listScope.item(key = "shortcuts") { ShortcutsContent() }
        val theme: Curation.Theme? = Curation.theme.value
        // The clock is read only while the list is built. A theme whose live window starts or ends
        // afterwards only shows or hides on the next rebuild.
        val themeLive: Curation.Theme? = if (theme?.liveAt(System.currentTimeMillis()) == true) theme else null
        if (themeLive != null) {
            listScope.item(key = "event_theme") { EventThemeItem(themeLive).invoke(this) }
        }
        listScope.item(key = "announcement") { AnnouncementContent() }
        val campaign: AppNotification? = stateDelegate.value.campaign
        if (campaign != null) {
            // Putting the campaign id in the key means a different campaign gets a fresh item
            // instead of reusing the previous one's state.
            listScope.item(key = "campaign_" + campaign.id) { CampaignItem(campaign, viewModel).invoke(this) }
        }
        listScope.item(key = "salah") { SalahTrackerItem(stateDelegate, viewModel).invoke(this) }
        listScope.item(key = "ayah") { AyahItem(stateDelegate).invoke(this) }
        listScope.item(key = "hadith_challenge") { with(ChallengeRow(stateDelegate, viewModel)) { Content() } }
        val sponsored: AdsLive.LiveAd? = stateDelegate.value.sponsoredHome
        if (sponsored != null) {
            listScope.item(key = "sponsored_" + sponsored.id) { with(SponsoredAdItem(sponsored)) { Content() } }
        }
        // If two reels share an id, `associateBy` keeps the last one.
        val reelsById: Map<String, ReelItem> = reels.associateBy<ReelItem, String, ReelItem>({ it.id }, { it })
        // Featured ids follow the curation order, and ids missing from the loaded reels are
        // dropped. For example, featured ids ["b", "x", "a"] with reels a and b give [b, a], and
        // the row is skipped when nothing matches.
        val featured: List<ReelItem> = Curation.featuredReels.value.mapNotNull { id -> reelsById.get(key = id) }
        if (featured.isNotEmpty()) {
            listScope.item(key = "featured_reels") { FeaturedReelsRowItem(featured).invoke(this) }
        }
        if (viewModel.featuredCreators.value.isNotEmpty()) {
            listScope.item(key = "featured_creators") { FeaturedCreatorsRowItem(viewModel).invoke(this) }
        }
        if (Curation.pinnedTags.value.isNotEmpty()) {
            listScope.item(key = "pinned_tags") { PinnedTagsRowItem(reels).invoke(this) }
        }
        if (stateDelegate.value.suggestions.isNotEmpty()) {
            listScope.item(key = "suggestions") { SuggestionsRowItem(stateDelegate, viewModel).invoke(this) }
        }
        if (reels.isNotEmpty()) {
            listScope.item(key = "reels_row") { RecentReelsRowItem(reels).invoke(this) }
        }
        listScope.item(key = "for_you_header") { ForYouHeaderContent() }
        // Reel ids share the key space with the section keys above. The index passed along is the
        // reel's position in `reels`, so a tap opens the viewer at that reel.
        listScope.itemsIndexed(items = reels, key = { _, reel -> reel.id }) { index, reel ->
            DisposableEffect(key1 = reel.id, effect = ReelVisibilityEffect(visibility = visibility, reel = reel))
            val liked: Boolean = ReelInteractions.liked(reel, me)
            val saved: Boolean = ReelInteractions.saved(reel, me)
            val likeCount: Int = ReelInteractions.likeCount(reel, me)
            // At most one card is active at a time. A null active id leaves every card inactive.
            val isActive: Boolean = activeReelIdDelegate.value == reel.id
            // Only the owner name is trimmed and lowercased; `me` is compared as given. An owner
            // of " Ali " becomes "ali" and matches only if `me` is exactly "ali".
            val isMine: Boolean = reel.ownerUsername.trim().lowercase(Locale.ROOT) == me
            // Unlike `isMine`, this lookup uses the raw owner name, so case and spacing must match
            // the stored usernames exactly.
            val isFollowing: Boolean = stateDelegate.value.myFollowingUsernames.contains(element = reel.ownerUsername)
            val muted: Boolean = mutedDelegate.value
            // The remembered toggle holds the state object rather than the current flag, so it is
            // created once per item and needs no rebuild when `muted` changes.
            val setMuted: () -> Unit = remember { ToggleMutedAction(muted = mutedDelegate) }
            // These callback objects are created anew on each recomposition of the item, each
            // bound to this reel, its index or the shared state holders.
            FeedReelCard(reel = reel, active = isActive, isMine = isMine, isFollowing = isFollowing, liked = liked, saved = saved, likeCount = likeCount, muted = muted, setMuted = setMuted, onVisibility = VisibilityRatioUpdater(visibility = visibility, reel = reel), onTap = OpenReelViewerAction(reels = reels, index = index), onLike = ToggleLikeAction(feedViewModel = feedViewModel, reel = reel), onSave = ToggleSaveAction(viewModel = feedViewModel, reel = reel), onComments = ShowCommentsAction(reel = reel, commentsForReelId = commentsForReelIdDelegate), onShare = ShareReelAction(viewModel = feedViewModel, reel = reel), onFollow = ToggleFollowAction(viewModel = viewModel, reel = reel), onOpenProfile = OpenUserProfileAction(reel = reel), onViewed = ViewSessionRecorder(feedViewModel = feedViewModel))
            // An 18 dp gap follows every card, including the last one before the footer.
            Spacer(modifier = Modifier.height(height = 18.dp))
        }
        listScope.item(key = "feed_footer") { FeedFooterContent(reels = reels, stateDelegate = stateDelegate, waitedLongDelegate = waitedLongDelegate, palette = palette) }
    }
}
