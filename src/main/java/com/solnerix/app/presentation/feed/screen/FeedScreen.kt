/*
 * Hosts the reels feed: it reads FeedViewModel's UI state, pages through reels full screen, and
 * routes each reel's actions back to the view model. Which sheet or dialog is open is kept in
 * local remembered state. For comments and share, a reel id or reel sets the target and a separate
 * flag sets visibility. The sheets are composed after the pager, so they draw over it. The pager
 * block is keyed on feed version and tab, so changing either rebuilds the pager at the view
 * model's current index. Owner edits and deletes go through ReelOwnerViewModel.
 */
package com.solnerix.app.presentation.feed.screen

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.i18n.Text
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.presentation.feed.component.CommentsSheet
import com.solnerix.app.presentation.feed.component.ShareSheet
import com.solnerix.app.presentation.feed.viewmodel.FeedViewModel
import com.solnerix.app.util.AppNavigator
import kotlinx.coroutines.launch

/**
 * The reels tab: For You / Following, a full-screen vertical pager of [ReelPage]s with the
 * comments, share and "more" sheets over it.
 */
@Composable
fun FeedScreen(modifier: Modifier = Modifier, viewModel: FeedViewModel = hiltViewModel()) {
    // A delegated read of viewModel.uiState, so a change to any field recomposes the screen.
    val ui by viewModel.uiState
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A second hilt view model, used only for editing and deleting the user's own reels.
    val ownerActionsVm: ReelOwnerViewModel = hiltViewModel()
    // Keyed on Unit, so start runs once each time the screen enters composition.
    LaunchedEffect(Unit) { viewModel.start() }

    val commentsForReel = remember { mutableStateOf<String?>(null) }
    val commentsSheetVisible = remember { mutableStateOf(false) }
    val shareForReel = remember { mutableStateOf<ReelItem?>(null) }
    val shareSheetVisible = remember { mutableStateOf(false) }
    val moreForReel = remember { mutableStateOf<ReelItem?>(null) }
    var editReel by remember { mutableStateOf<ReelItem?>(null) }
    var deleteReel by remember { mutableStateOf<ReelItem?>(null) }

    // Keyed on the toast value: a new message shows once, and the same message arriving again in a
    // row is not shown again.
    LaunchedEffect(ui.toast) { ui.toast?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() } }

    // A new feed version (refresh, tab switch) starts from a fresh pager at the top.
    key(ui.feedVersion, ui.selectedTab) {
        // Clamps the saved index into range, e.g. currentIndex 7 with 5 reels starts at page 4,
        // and an empty list gives 0; the page count lambda reads the current list size.
        val pagerState = rememberPagerState(initialPage = ui.currentIndex.coerceIn(0, (ui.reels.size - 1).coerceAtLeast(0))) { ui.reels.size }
        // Collection is tied to this pager instance and restarts with each new pager the key block
        // creates.
        LaunchedEffect(pagerState) { snapshotFlow(CurrentPageProvider(pagerState)).collect(PageChangeCollector(viewModel)) }
        Box(modifier.fillMaxSize().background(Color.Black)) {
            // With no reels the spinner stays up, and the Following tab shows a hint instead of
            // the loading text.
            if (ui.reels.isEmpty()) {
                Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = Color.White)
                    Text(if (ui.selectedTab == "following") "Reels from people you follow show here" else "Loading reels…", color = Color.White, fontSize = 13.sp, modifier = Modifier.padding(12.dp))
                }
            } else {
                // Pages are keyed by reel id, so a page's state follows its reel when the list
                // changes; the index is used when no reel exists at that position.
                VerticalPager(state = pagerState, modifier = Modifier.fillMaxSize(), key = { i -> ui.reels.getOrNull(i)?.id ?: i }) { page ->
                    val reel = ui.reels.getOrNull(page) ?: return@VerticalPager
                    // Only the page equal to pagerState.currentPage gets isActive set to true.
                    ReelPage(
                        reel = reel,
                        isActive = page == pagerState.currentPage,
                        myUsername = ui.myUsername,
                        isFollowing = viewModel.isFollowing(reel.ownerUsername),
                        onTap = LikeIfNotAlreadyAction(viewModel, reel),
                        onLike = { viewModel.toggleLike(reel) },
                        onComment = OpenCommentsAction(reel, viewModel, commentsForReel, commentsSheetVisible),
                        onSave = { viewModel.toggleSave(reel) },
                        onShare = OpenShareSheetAction(reel, shareForReel, shareSheetVisible),
                        onFollowToggle = { viewModel.toggleFollow(reel.ownerUsername) },
                        onOpenProfile = {
                            SelectedUserHolder.selectedUsername = reel.ownerUsername
                            AppNavigator.controller?.navigate("user_profile")
                        },
                        onRecordView = { session -> viewModel.recordView(session) },
                        onMoreClick = SetMoreForReelAction(reel, moreForReel),
                    )
                }
            }
            // Tabs; tapping the open tab again goes back to the first reel (or refreshes there).
            Row(
                Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(18.dp),
            ) {
                // The tab ids are the values compared with ui.selectedTab; the labels are display
                // text only.
                listOf("following" to "Following", "for_you" to "For You").forEach { (tab, label) ->
                    val on = ui.selectedTab == tab
                    Text(
                        label, color = if (on) Color.White else Color.White.copy(alpha = 0.6f),
                        fontWeight = if (on) FontWeight.Bold else FontWeight.Normal, fontSize = 16.sp,
                        modifier = Modifier.clickable {
                            // The reset runs in the screen's coroutine scope, while a tap on the
                            // other tab is passed to the view model.
                            if (on) scope.launch { resetPagerToFirstPage(pagerState, viewModel) } else viewModel.selectTab(tab)
                        },
                    )
                }
            }
            // Starts a new reel: the gallery, then its details.
            IconButton(onClick = OpenReelGalleryAction, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding()) {
                Icon(Icons.Filled.Add, "New reel", tint = Color.White)
            }
            // Shown only while uploadProgress is non-null, with the value used as the bar's 0-to-1
            // progress fraction.
            ui.uploadProgress?.let { p ->
                LinearProgressIndicator(progress = { p }, modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter))
            }
        }
    }

    val commentsReelId = commentsForReel.value
    // Both the flag and the reel id must be set, and the id is read into a local so the lambdas
    // below capture a non-null value.
    if (commentsSheetVisible.value && commentsReelId != null) {
        // The name is first and last name joined and trimmed, e.g. "Sara" and "" give "Sara"; with
        // no profile it is an empty string.
        val me = viewModel.getMe()
        // threads and followingSet are remembered per reel id, so recompositions reuse the same
        // flow and set instead of restarting collection.
        CommentsSheet(
            myQKey = ui.myUsername,
            myName = me?.let { "${it.firstName} ${it.lastName}".trim() } ?: "",
            myAvatar = me?.profilePhotoUri,
            ownerQKey = viewModel.ownerOf(commentsReelId),
            threads = remember(commentsReelId) { viewModel.commentsFor(commentsReelId) },
            onPost = { text, reply -> viewModel.addComment(commentsReelId, text, reply) },
            onLike = { commentId, liked -> viewModel.setCommentLike(commentsReelId, commentId, liked) },
            followingSet = remember(commentsReelId) { viewModel.followingSet() },
            onOpenProfile = { username ->
                SelectedUserHolder.selectedUsername = username
                AppNavigator.controller?.navigate("user_profile")
            },
            onRecordSignals = { signals -> viewModel.recordCommentSignals(commentsReelId, signals) },
            onClose = CloseCommentsSheet(commentsSheetVisible),
        )
    }
    val shareReel = shareForReel.value
    // Shares the reel's video URL, and the friends list is read on each composition of the sheet.
    if (shareSheetVisible.value && shareReel != null) {
        ShareSheet(
            reelUrl = shareReel.videoUrl,
            quickFriends = viewModel.friendsList(),
            onCopyLink = { viewModel.shareToStory(shareReel.videoUrl) },
            onSendToFriend = { handle -> viewModel.shareToFriend(handle, shareReel.videoUrl) },
            onClose = CloseShareSheet(shareSheetVisible),
            onOpenSystemSheet = ShareReelAction(viewModel, shareReel),
        )
    }
    moreForReel.value?.let { reel ->
        val close = { moreForReel.value = null }
        // Ownership compares trimmed usernames ignoring case, e.g. " Ali" matches "ali"; owners
        // get the edit and delete menu.
        if (reel.ownerUsername.trim().equals(ui.myUsername.trim(), ignoreCase = true)) {
            OwnerReelMenuSheet(
                reel = reel, onDismiss = close, onEdit = { editReel = reel }, onDelete = { deleteReel = reel },
                onShareExternal = { viewModel.download(context, reel) },
            )
        } else {
            // Download gets a callback only when the reel allows it, and leaving a collab only
            // when the trimmed username is among its collaborators ignoring case; otherwise null
            // is passed.
            ReelMoreSheet(
                reel = reel,
                isOwn = false,
                onDismiss = close,
                onNotInterested = { viewModel.notInterested(reel.id) },
                onNotFromCreator = { viewModel.hideCreator(reel.ownerUsername) },
                onReportSubmit = { reason -> viewModel.reportReel(reel.id, reason) },
                onDownload = if (reel.allowDownload) DownloadAndDismissAction({ viewModel.download(context, reel) }, close) else null,
                onLeaveCollab = if (reel.collaborators.any { it.equals(ui.myUsername.trim(), ignoreCase = true) }) {
                    { viewModel.leaveCollab(reel.id) }
                } else null,
            )
        }
    }
    // Set from the owner menu and shown independently of moreForReel; saving clears the sheet and
    // refreshes the feed.
    editReel?.let { reel ->
        EditReelSheet(reel = reel, onDismiss = { editReel = null }, onSaved = { editReel = null; viewModel.refresh() }, vm = ownerActionsVm)
    }
    // Confirm clears the dialog state first, then starts the delete, with the result handed to
    // DeleteResultToast built from the feed view model.
    deleteReel?.let { reel ->
        DeleteReelDialog(
            onConfirm = {
                deleteReel = null
                ownerActionsVm.delete(reel.id, DeleteResultToast(viewModel))
            },
            onDismiss = { deleteReel = null },
        )
    }
}
