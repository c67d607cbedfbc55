/*
 * Shows a list of reels, read once from SelectedReelsHolder, as a full-screen vertical pager on
 * black, opening at the holder's start index clamped to the list's bounds. Each page is a ReelPage
 * whose likes, saves, follows and view records go straight to FeedViewModel. Comment, share and
 * more actions only set nullable screen state, and each non-null value draws its sheet above the
 * pager. Edits and deletes run through ReelOwnerViewModel; on success the local list is rewritten
 * and written back to SelectedReelsHolder, and deleting the last reel calls onBack.
 */
package com.solnerix.app.presentation.feed.screen

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.presentation.feed.component.CommentsSheet
import com.solnerix.app.presentation.feed.component.ShareSheet
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.SelectedReelsHolder

/**
 * Single-reel open viewer.
 * Opens the reels handed over through `SelectedReelsHolder` in a vertical
 * pager, starting at `SelectedReelsHolder.startIndex`.
 *
 * Drivers:
 *  - `SelectedReelsHolder.reels` — the reels being opened. Vertical pager
 *    fits all of them.
 *  - Comments / share / more-sheet pop on top so the user still has every
 *    reel action without leaving the viewer.
 */
@Composable
fun SingleReelViewerScreen(
    onBack: () -> Unit = {},
    viewModel: FeedViewModel = hiltViewModel(),
) {
    // Read from the holder only on first composition; after that, only the edit and delete
    // callbacks below change this list, and they push it back to the holder.
    var reels by remember { mutableStateOf(SelectedReelsHolder.reels) }
    // Read once and passed unchanged to every ReelPage.
    val source = remember { SelectedReelsHolder.source }
    // Sheet state lives at the screen level — every reel on this short
    // page shares the same comments / share / more surface.
    var commentsForReel by remember { mutableStateOf<String?>(null) }
    // While non-null, ShareSheet is shown for this reel.
    var shareFor by remember { mutableStateOf<ReelItem?>(null) }
    // While non-null, either the owner menu or the viewer menu is shown, chosen further down.
    var moreFor by remember { mutableStateOf<ReelItem?>(null) }
    // Set from the owner menu; while non-null, EditReelSheet is shown.
    var editReel by remember { mutableStateOf<ReelItem?>(null) }
    // Set from the owner menu; while non-null, the delete confirmation dialog is shown.
    var deleteReel by remember { mutableStateOf<ReelItem?>(null) }
    // Edit / delete of the user's own reels go through the owner view model.
    val ownerActionsVm: ReelOwnerViewModel = hiltViewModel()
    // Needed for toasts and for viewModel.download.
    val ctx = LocalContext.current

    // The upper bound is floored at 0 so that coerceIn gets a valid range on an empty list. For
    // example, with 5 reels and a start index of 9 this gives 4, and with 0 reels it gives 0.
    val startIndex = SelectedReelsHolder.startIndex.coerceIn(0, (reels.size - 1).coerceAtLeast(0))
    // The page-count lambda reads reels each time, so the pager shrinks after a delete. The
    // remembered state uses initialPage only once.
    val pagerState = rememberPagerState(initialPage = startIndex) { reels.size }
    // Reading uiState through the delegate makes the screen recompose whenever the view model
    // publishes new UI state.
    val ui by viewModel.uiState

    // Keyed on Unit, so start runs once while this screen stays in composition.
    LaunchedEffect(Unit) { viewModel.start() }
    // Restarts only when the toast value changes, so each new message is shown once.
    LaunchedEffect(ui.toast) { ui.toast?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show() } }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // The list can also become empty after a successful delete; in that case onBack is called
        // as well.
        if (reels.isEmpty()) {
            // Nothing to show — offer a back button so the user isn't
            // stuck on a black screen.
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp),
            ) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = Color.White) }
        } else {
            VerticalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                val reel = reels.getOrNull(page) ?: return@VerticalPager
                // Ties each page's remembered state to its reel id, so that when a delete shifts
                // later reels to lower page indices they do not inherit another reel's state.
                key(reel.id) {
                    // Only the current page gets isActive = true. A tap likes the reel only if it
                    // is not already liked, while the like button toggles. The comment action does
                    // nothing when commentsOff is set.
                    ReelPage(
                        reel = reel,
                        isActive = page == pagerState.currentPage,
                        myUsername = ui.myUsername,
                        isFollowing = viewModel.isFollowing(reel.ownerUsername),
                        onTap = { viewModel.likeIfNotAlready(reel) },
                        onLike = { viewModel.toggleLike(reel) },
                        onComment = { if (!reel.commentsOff) commentsForReel = reel.id },
                        onSave = { viewModel.toggleSave(reel) },
                        onShare = { shareFor = reel },
                        onFollowToggle = { viewModel.toggleFollow(reel.ownerUsername) },
                        onOpenProfile = {
                            SelectedUserHolder.selectedUsername = reel.ownerUsername
                            AppNavigator.controller?.navigate("user_profile")
                        },
                        onMoreOptions = null,
                        onCollabsClick = null,
                        onRecordView = { session -> viewModel.recordView(session) },
                        onMoreClick = { moreFor = reel },
                        source = source,
                    )
                }
            }

            // Top-left back button drawn over the pager.
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp)
                    .background(Color.Black.copy(alpha = 0.35f), CircleShape),
            ) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = Color.White) }
        }

        /* ---------- Sheets layered above the pager ---------- */

        commentsForReel?.let { reelId ->
            val threads = remember(reelId) { viewModel.commentsFor(reelId) }
            // Looked up in the current list, so if no reel has this id the owner key passed below
            // falls back to the empty string.
            val activeReel = reels.firstOrNull { it.id == reelId }
            // The display name is first and last name joined by a space and trimmed, so a missing
            // part leaves no stray space. threads and followingSet are remembered per reelId and
            // are fetched again only when a different reel's comments open.
            CommentsSheet(
                myQKey = ui.myUsername,
                myName = viewModel.getMe()?.let { "${it.firstName} ${it.lastName}".trim() } ?: "",
                myAvatar = viewModel.getMe()?.profilePhotoUri,
                ownerQKey = activeReel?.ownerUsername ?: "",
                threads = threads,
                onPost = { text, reply -> viewModel.addComment(reelId, text, reply) },
                onLike = { commentId, liked ->
                    viewModel.setCommentLike(reelId, commentId, liked)
                },
                followingSet = remember(reelId) { viewModel.followingSet() },
                onOpenProfile = { username ->
                    SelectedUserHolder.selectedUsername = username
                    AppNavigator.controller?.navigate("user_profile")
                },
                onRecordSignals = { signals -> viewModel.recordCommentSignals(reelId, signals) },
                onClose = { commentsForReel = null },
            )
        }
        // The more menu is picked by ownership.
        moreFor?.let { reel ->
            val isOwner =
                reel.ownerUsername.trim().lowercase() == ui.myUsername.trim().lowercase()
            // Both names are trimmed and lowercased before comparing, so "Alice " and "alice"
            // count as the same owner.
            if (isOwner) {
                // The owner menu's external share reuses download.
                OwnerReelMenuSheet(
                    reel = reel,
                    onDismiss = { moreFor = null },
                    onEdit = { editReel = reel },
                    onDelete = { deleteReel = reel },
                    onShareExternal = { viewModel.download(ctx, reel) },
                )
            } else {
                // Passing null for a callback hides that option. Download is offered only when
                // allowDownload is set. Leave-collab is offered only when the trimmed own username
                // matches a collaborator, ignoring case.
                ReelMoreSheet(
                    reel = reel,
                    isOwn = false,
                    onDismiss = { moreFor = null },
                    onNotInterested = { viewModel.notInterested(reel.id) },
                    onNotFromCreator = { viewModel.hideCreator(reel.ownerUsername) },
                    onReportSubmit = { reason -> viewModel.reportReel(reel.id, reason) },
                    onDownload = if (reel.allowDownload) {
                        { viewModel.download(ctx, reel) }
                    } else null,
                    onLeaveCollab = if (reel.collaborators.any { it.equals(ui.myUsername.trim(), ignoreCase = true) }) {
                        { viewModel.leaveCollab(reel.id) }
                    } else null,
                )
            }
        }
        // On save, the sheet closes and the reel with the same id is replaced in place, so order
        // and the current page stay the same.
        editReel?.let { reel ->
            EditReelSheet(
                reel = reel,
                onDismiss = { editReel = null },
                onSaved = { updated ->
                    editReel = null
                    reels = reels.map { if (it.id == updated.id) updated else it }
                    SelectedReelsHolder.reels = reels
                },
                vm = ownerActionsVm,
            )
        }
        // The dialog closes as soon as the user confirms, before the delete result arrives in the
        // callback.
        deleteReel?.let { reel ->
            DeleteReelDialog(
                onConfirm = {
                    deleteReel = null
                    ownerActionsVm.delete(reel.id) { ok ->
                        if (ok) {
                            // Removing the reel shrinks the pager's page count through the lambda
                            // above.
                            reels = reels.filter { it.id != reel.id }
                            // Keeps the holder matching what this screen shows.
                            SelectedReelsHolder.reels = reels
                            // Leaves the viewer instead of showing the empty back-button state.
                            if (reels.isEmpty()) onBack()
                        } else {
                            // Routed through the view model so that the toast effect above
                            // displays it.
                            viewModel.toast("Couldn't delete. Try again.")
                        }
                    }
                },
                onDismiss = { deleteReel = null },
            )
        }
        // The link handed to every share target is the reel's video URL, not its id; only the
        // system sheet gets the id.
        shareFor?.let { reel ->
            ShareSheet(
                reelUrl = reel.videoUrl,
                quickFriends = viewModel.friendsList(),
                onCopyLink = { viewModel.shareToStory(reel.videoUrl) },
                onSendToFriend = { handle -> viewModel.shareToFriend(handle, reel.videoUrl) },
                onClose = { shareFor = null },
                onOpenSystemSheet = { viewModel.share(reel.id) },
            )
        }
    }
}
