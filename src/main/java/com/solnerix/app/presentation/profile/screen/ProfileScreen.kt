/*
 * Draws the signed-in user's profile tab: cover and avatar header, identity, stats, completion
 * card, iman dashboard, statuses, tabs and a three-column reel grid. ProfileScreen reads
 * ProfileViewModel.uiState, keeps the sheet, menu, toast, crop and pending-status state locally,
 * and passes it with callbacks into a LazyColumn built by ProfileListContent. Picked images go to
 * ImageCropDialog and picked videos to a caption dialog before reaching the view model. Most of
 * the smaller composables choose their own light or dark palette from AppTheme.isDarkMode;
 * SheetRow and HeaderButton are given one.
 */
package com.solnerix.app.presentation.profile.screen

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.solnerix.app.core.theme.deenGold
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.domain.model.ProfileReel
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.component.CropKind
import com.solnerix.app.presentation.profile.component.ImageCropDialog
import com.solnerix.app.presentation.profile.viewmodel.ProfileUiState
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.ProfileImage
import com.solnerix.app.util.StoryViewHolder
import kotlinx.coroutines.launch

/**
 * Light palette. It is chosen against darkPalette by AppTheme.isDarkMode each time a composable
 * here is composed.
 */
internal val lightPalette = ProfilePalette(
    isDark = false, background = Color(0xFFF6F7F6), surface = Color.White, surfaceAlt = Color(0xFFF0F2F1),
    text = Color(0xFF1A1A1A), subtext = Color(0xFF6B7280), divider = Color(0xFFE5E7EB), chip = Color(0xFFEFF6F1),
    shimmerBase = Color(0xFFE9ECEA), shimmerHighlight = Color(0xFFF7F8F7),
)

/**
 * Dark counterpart of lightPalette, with the same fields so either can be swapped in.
 */
internal val darkPalette = ProfilePalette(
    isDark = true, background = Color(0xFF0E1411), surface = Color(0xFF151C18), surfaceAlt = Color(0xFF1E2722),
    text = Color(0xFFF1F5F3), subtext = Color(0xFF9AA5A1), divider = Color(0xFF26302B), chip = Color(0xFF1E2A24),
    shimmerBase = Color(0xFF1E2722), shimmerHighlight = Color(0xFF28332D),
)

/** "@name", " name " and "name" all give "name". */
fun String.cleanHandle(): String = trim().removePrefix("@").trim()

/** Adds https:// to a link typed without a scheme. */
fun normalizeUrl(raw: String): String {
    val url = raw.trim()
    return if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url"
}

/** My profile tab: header, identity, stats, completion, dashboard, statuses, tabs and the reel grid. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // The state holder itself is kept alongside its value so it can be passed on to the list
    // content and the toast.
    val state = viewModel.uiState
    val ui = state.value
    val profile = ui.profile
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // A blank uid marks a guest. Guests get no cover, add, edit or share controls in the header,
    // and no completion card or stories in the list.
    val isGuest = profile.uid.isBlank()
    val showActionSheet = remember { mutableStateOf(false) }
    val showShareSheet = remember { mutableStateOf(false) }
    val overflow = remember { mutableStateOf(false) }
    val toastMessage = remember { mutableStateOf<String?>(null) }
    // A picked image waits here with its kind until ImageCropDialog finishes or is dismissed. The
    // photo and cover pickers differ only in the CropKind they store.
    val cropJob = remember { mutableStateOf<Pair<Uri, CropKind>?>(null) }
    val pendingStoryUri = remember { mutableStateOf<Uri?>(null) }
    // A cancelled picker returns null and leaves the state untouched.
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) cropJob.value = uri to CropKind.Photo
    }
    val bannerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) cropJob.value = uri to CropKind.Cover
    }
    // Video picked for a status skips cropping and waits in pendingStoryUri for the caption
    // dialog.
    val storyLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) pendingStoryUri.value = uri
    }
    val tabs = profile.tabs
    // An out-of-range selectedTabIndex, including any index on an empty tab list, falls back to
    // the reels tab.
    val currentTabId = tabs.getOrNull(ui.selectedTabIndex)?.id ?: "reels"
    // The saved and tagged lists come from the UI state, while the reels tab uses the profile's
    // own reels.
    val reels = when (currentTabId) { "saved" -> ui.savedReels; "tagged" -> ui.taggedReels; else -> profile.reels }
    // Counts are keyed by tab id so ProfileTabs can look them up; a tab with any other id shows no
    // count.
    val tabCounts = mapOf("reels" to profile.reels.size, "saved" to ui.savedReels.size, "tagged" to ui.taggedReels.size)
    // header, identity, stats, then completion and stories for members, and the dashboard with a uid.
    val tabsIndex = 3 + (if (!isGuest) 2 else 0) + (if (profile.uid.isNotBlank()) 1 else 0)
    // Hands the list and start index to StoryViewHolder before navigating, so the story_view
    // destination can find them there. The viewer is titled with this profile's name.
    val openStoryList: (List<StoryItem>, Int) -> Unit = { list, index ->
        StoryViewHolder.open(profile.name, list, index)
        navController.navigate("story_view")
    }
    // Only one message shows at a time. A local message wins, then the view model's photo notice,
    // then the story notice, then the upload error.
    val message = toastMessage.value ?: viewModel.photoNotice.value ?: ui.storyNotice ?: ui.storyUploadError

    Box(modifier.fillMaxSize().background(palette.background)) {
        // reels.chunked(3) makes the grid rows, so 7 reels give rows of 3, 3 and 1.
        LazyColumn(Modifier.fillMaxSize(), state = listState, content = ProfileListContent(
            isGuest = isGuest, profile = profile, gridRows = reels.chunked(3), currentTabId = currentTabId,
            pendingBanner = viewModel.pendingBanner.value, pendingPhoto = viewModel.pendingPhoto.value,
            listState = listState, pickProfilePhoto = { photoLauncher.launch("image/*") },
            onEditProfileClick = { navController.navigate("edit_profile") }, state = state,
            bannerPhotoLauncher = bannerLauncher, showActionSheet = showActionSheet, showShareSheet = showShareSheet,
            context = context, toastMessage = toastMessage,
            onFollowListClick = { type -> navController.navigate("my_follow_list/$type") },
            viewModel = viewModel, scope = scope, tabsIndex = tabsIndex, openStoryList = openStoryList,
            tabs = tabs, selectedTab = ui.selectedTabIndex, tabCounts = tabCounts, palette = palette,
        ))
        // The overflow button floats top-end over the list rather than scrolling with it.
        Box(Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp)) {
            IconButton(onClick = OverflowMenuOpen(overflow), modifier = Modifier.clip(CircleShape).background(Color(0x66000000))) {
                Icon(Icons.Filled.MoreVert, contentDescription = "More", tint = Color.White)
            }
            // OverflowMenuContent returns a composable that is invoked here, inside the same Box,
            // so the menu anchors to the button.
            OverflowMenuContent(onSettingsClick = { navController.navigate("settings") }, overflowMenuExpanded = overflow)()
        }
        // The toast is drawn above the bottom edge so it does not sit under bottom content.
        AnimatedVisibility(message != null, Modifier.align(Alignment.BottomCenter).padding(bottom = 110.dp)) {
            with(ProfileToastContent(message, viewModel.photoNotice.value, state)) { invoke() }
        }
    }

    if (showActionSheet.value) {
        val sheetState = rememberModalBottomSheetState()
        val dismiss = HideActionSheet(showActionSheet)
        // Hides the sheet with its animation and, once that hide job completes or is cancelled,
        // runs ProfileScreenKtDismissThen with the dismiss and the chosen action, so the action
        // comes after the sheet has gone.
        val closeThen: (() -> Unit) -> Unit = { action ->
            scope.launch { sheetState.hide() }.invokeOnCompletion(ProfileScreenKtDismissThen(dismiss, action))
        }
        ModalBottomSheet(onDismissRequest = dismiss, sheetState = sheetState, containerColor = palette.surface) {
            // Adding a status opens a video picker, whose result goes to the caption dialog below.
            SheetRow(palette, Icons.Filled.Add, "Add a status", ProfileScreenKtAddStoryAction(closeThen) { storyLauncher.launch("video/*") })
            // View my status appears only when there are live statuses, and opens the viewer at
            // the first one.
            if (ui.myStories.isNotEmpty()) {
                SheetRow(palette, Icons.Filled.Visibility, "View my status",
                    ProfileScreenKtViewStoriesAction(closeThen) { openStoryList(ui.myStories, 0) })
            }
            SheetRow(palette, Icons.Filled.CameraAlt, "Change profile photo", ProfileScreenKtChangePhotoAction(closeThen) { photoLauncher.launch("image/*") })
            SheetRow(palette, Icons.Filled.Image, "Change cover photo", ProfileScreenKtChangeCoverAction(closeThen) { bannerLauncher.launch("image/*") })
            // Go live is routed through closeThen like the other rows, so it runs only after the
            // sheet hides.
            SheetRow(palette, Icons.Filled.Videocam, "Go live", ProfileScreenKtStartLiveAction(closeThen, OpenGoLive))
            Spacer(Modifier.height(24.dp))
        }
    }

    if (showShareSheet.value) {
        val sheetState = rememberModalBottomSheetState()
        val dismiss = HideShareSheet(showShareSheet)
        val closeThen: (() -> Unit) -> Unit = { action ->
            scope.launch { sheetState.hide() }.invokeOnCompletion(ProfileScreenKtDismissThen(dismiss, action))
        }
        ModalBottomSheet(onDismissRequest = dismiss, sheetState = sheetState, containerColor = palette.surface) {
            // Copying also goes through closeThen; the copy and its toast are handled by
            // CopyUsername.
            SheetRow(palette, Icons.Filled.ContentCopy, "Copy username", CopyThen(closeThen, CopyUsername(clipboard, profile, toastMessage)))
            SheetRow(palette, Icons.Filled.Share, "Share profile", ShareThen(closeThen) {
                // cleanHandle strips the stored @ before one is added back, so a handle of "@user"
                // appears once as "(@user)".
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Follow ${profile.name} (@${profile.handle.cleanHandle()}) on SolneRix")
                // The chooser lets the user pick any app that accepts plain text.
                context.startActivity(Intent.createChooser(send, "Share profile"))
            })
            Spacer(Modifier.height(24.dp))
        }
    }

    // The crop dialog shows while a job is pending. Both dismissing and finishing go through
    // handlers that are given the cropJob holder.
    cropJob.value?.let { (uri, kind) ->
        ImageCropDialog(uri = uri, kind = kind, onDismiss = ClearCropJob(cropJob), onDone = ApplyCrop(kind, viewModel, cropJob))
    }

    // The caption is remembered per uri, so a new pick starts with an empty caption.
    pendingStoryUri.value?.let { uri ->
        val titleInput = remember(uri) { mutableStateOf("") }
        // Dismissing the dialog or tapping Cancel clears the pending uri and drops the picked
        // video. Post runs SaveTitleAction with the caption state.
        AlertDialog(
            onDismissRequest = ClearPendingStoryUri(pendingStoryUri),
            title = { Text("Post status") },
            text = {
                OutlinedTextField(value = titleInput.value, onValueChange = StoryTitleInputFilter(titleInput),
                    placeholder = { Text("Add a caption (up to 15 words)") })
            },
            confirmButton = { TextButton(onClick = SaveTitleAction(AddStoryTitle(viewModel, uri, pendingStoryUri), titleInput)) { Text("Post") } },
            dismissButton = { TextButton(onClick = ClearPendingStoryUri(pendingStoryUri), content = { CancelButtonLabel(palette)(this) }) },
        )
    }
}

@Composable
private fun SheetRow(palette: ProfilePalette, icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = deenGreen)
        Spacer(Modifier.width(14.dp))
        Text(label, color = palette.text, fontSize = 15.sp)
    }
}

@Composable
fun ProfileHeader(
    profile: UserProfile,
    bannerUrl: String?,
    photoUrl: String?,
    bannerPending: Boolean,
    storyAdded: Boolean,
    storyUploading: Boolean,
    onAvatarClick: () -> Unit,
    onChooseBanner: () -> Unit,
    openActionSheet: () -> Unit,
    closeActionSheet: () -> Unit,
    pickProfilePhoto: () -> Unit,
    onEditProfileClick: () -> Unit,
    openShareSheet: () -> Unit,
    isGuest: Boolean,
) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    Column(Modifier.fillMaxWidth().background(palette.surface)) {
        Box(Modifier.fillMaxWidth().height(170.dp)) {
            Box(Modifier.fillMaxSize().background(deenGreen)) {
                // Without a cover image, the fixed quote from the profile is drawn centred on the
                // green background instead.
                if (!bannerUrl.isNullOrBlank()) {
                    AsyncImage(model = bannerUrl, contentDescription = "Cover", contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                } else {
                    Column(Modifier.align(Alignment.Center).padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(profile.bannerQuoteArabic, color = Color.White, fontSize = 20.sp, textAlign = TextAlign.Center)
                        Text(profile.bannerQuoteTranslation, color = Color.White.copy(alpha = 0.9f), fontSize = 12.sp)
                        Text(profile.bannerQuoteReference, color = deenGold, fontSize = 11.sp)
                    }
                }
                // The spinner sits over whichever is showing, image or quote, while a new cover is
                // pending.
                if (bannerPending) CircularProgressIndicator(Modifier.align(Alignment.Center).size(28.dp), color = Color.White)
            }
            if (!isGuest) {
                IconButton(onClick = onChooseBanner, modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp).clip(CircleShape).background(Color(0x66000000))) {
                    Icon(Icons.Filled.CameraAlt, contentDescription = "Change cover", tint = Color.White)
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.Bottom) {
            // The avatar is pulled up 40dp so it overlaps the bottom of the cover.
            Box(Modifier.offset(y = (-40).dp)) {
                // A green ring marks that a status has been added; otherwise the ring matches the
                // surface and does not show.
                val ring = if (storyAdded) deenGreen else palette.surface
                // A tap opens the statuses when one has been added, and the photo picker
                // otherwise. For guests the tap is disabled.
                Box(Modifier.size(96.dp).border(3.dp, ring, CircleShape).padding(5.dp).clip(CircleShape)
                    .clickable(enabled = !isGuest) { if (storyAdded) onAvatarClick() else pickProfilePhoto() }) {
                    ProfileImage(photoUrl, profile.name, Modifier.fillMaxSize())
                    if (storyUploading) CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
                }
                if (!isGuest) {
                    // The small add badge opens the action sheet with the status, photo, cover and
                    // live options.
                    Box(Modifier.align(Alignment.BottomEnd).size(28.dp).clip(CircleShape).background(deenGreen).clickable(onClick = openActionSheet),
                        contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Add, contentDescription = "Add", tint = Color.White, modifier = Modifier.size(18.dp))
                    }
                }
            }
            Spacer(Modifier.weight(1f))
            if (!isGuest) {
                Row(Modifier.padding(bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    HeaderButton(palette, Icons.Filled.Edit, "Edit profile", onEditProfileClick)
                    HeaderButton(palette, Icons.Filled.Share, "Share", openShareSheet)
                }
            }
        }
    }
}

@Composable
private fun HeaderButton(palette: ProfilePalette, icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(Modifier.clip(RoundedCornerShape(10.dp)).background(palette.surfaceAlt).clickable(onClick = onClick)
        .padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = palette.text, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(label, color = palette.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Name, handle, bio lines and the bio link; a link tap hands the raw link on. */
@Composable
fun ProfileIdentity(profile: UserProfile, onLinkClick: (String) -> Unit) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    Column(Modifier.fillMaxWidth().background(palette.surface).padding(horizontal = 16.dp).padding(bottom = 12.dp)) {
        Text(profile.name, color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(profile.handle, color = palette.subtext, fontSize = 13.sp)
        profile.bioLines.forEach { Text(it, color = palette.text, fontSize = 14.sp) }
        // The joined line is left out entirely when the date is blank.
        if (profile.joinedDate.isNotBlank()) Text("Joined ${profile.joinedDate}", color = palette.subtext, fontSize = 12.sp)
        if (profile.bioLink.isNotBlank()) {
            // The stored link is passed to onLinkClick raw, without normalizeUrl. The visible text
            // is the link title, or the link itself when the title is blank.
            Row(Modifier.padding(top = 4.dp).clickable { onLinkClick(profile.bioLink) }, verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Link, contentDescription = null, tint = deenGreen, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text(profile.bioLinkTitle.ifBlank { profile.bioLink }, color = deenGreen, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/** Reels (the loaded count), posts, followers and following; the last two open their lists. */
@Composable
fun StatsCard(profile: UserProfile, postCount: Int, onFollowListClick: (String) -> Unit, onPostsClick: () -> Unit) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    Row(Modifier.fillMaxWidth().background(palette.surface).padding(horizontal = 8.dp, vertical = 10.dp)) {
        profile.stats.forEach { stat ->
            val isReels = stat.label == "Reels"
            // Stats are matched by label text. Followers and Following pass that label to
            // onFollowListClick, and every other stat, Reels and Posts included, runs
            // onPostsClick.
            val onClick: () -> Unit = when (stat.label) {
                "Followers", "Following" -> { { onFollowListClick(stat.label) } }
                else -> onPostsClick
            }
            Column(Modifier.weight(1f).clickable(onClick = onClick).padding(vertical = 6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(if (isReels) postCount.toString() else stat.value, color = palette.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text(stat.label, color = palette.subtext, fontSize = 12.sp)
            }
        }
    }
}

/** The steps still missing from my profile; hidden once all are done. */
@Composable
fun ProfileCompletionCard(profile: UserProfile, onEditProfileClick: () -> Unit, onAvatarClick: () -> Unit, onProfileClick: () -> Unit) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    // A step counts as done when its value is set. The Cover step opens through onProfileClick,
    // while Bio and Link both open the editor.
    val steps = listOf(
        CompletionStep("Photo", profile.profilePhotoUri != null, Icons.Filled.Person, onAvatarClick),
        CompletionStep("Cover", profile.bannerPhotoUri != null, Icons.Filled.Image, onProfileClick),
        CompletionStep("Bio", profile.bioLines.isNotEmpty(), Icons.Filled.Edit, onEditProfileClick),
        CompletionStep("Link", profile.bioLink.isNotBlank(), Icons.Filled.Link, onEditProfileClick),
    )
    val open = steps.filter { !it.done }
    // Nothing is drawn once all four steps are done.
    if (open.isEmpty()) return
    Column(Modifier.fillMaxWidth().background(palette.surface).padding(vertical = 10.dp)) {
        // With a photo and a bio set, this reads "2/4", and the row offers Cover and Link.
        Text("Complete your profile · ${steps.size - open.size}/${steps.size}", Modifier.padding(horizontal = 16.dp),
            color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Steps are keyed by label, so the labels must stay distinct.
            items(open.size, key = { open[it].label }) { ProfileCompletionStepItem(open, palette)(this, it) }
        }
    }
}

/**
 * Each level is given as number, title, floor and the floor of the next level; the top level has
 * no next.
 */
private val imanLevels = listOf(
    ImanLevel(1, "Seeker", 0, 100), ImanLevel(2, "Learner", 100, 500), ImanLevel(3, "Devoted", 500, 1500),
    ImanLevel(4, "Steadfast", 1500, 5000), ImanLevel(5, "Guide", 5000, null),
)

/** Iman score, its level and the way to the next one. */
@Composable
fun ImanDashboard(profile: UserProfile, loading: Boolean = false) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    // Picks the last level whose floor the score reaches, scanning in list order. imanLevels must
    // stay sorted by floor and start at a floor no score falls below, or last finds no match and
    // throws.
    val level = imanLevels.last { profile.imanScore >= it.floor }
    Column(Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(16.dp)).background(palette.chip).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Iman ${profile.imanScore}", Modifier.weight(1f), color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            if (loading) CircularProgressIndicator(Modifier.size(14.dp), color = deenGreen, strokeWidth = 2.dp)
        }
        Text("Level ${level.number} · ${level.title}", color = deenGreen, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        // Only a level with a next threshold shows the points still needed, computed as next minus
        // the score. A score of 320 in Learner, whose next is 500, reads "180 points to level 3".
        level.next?.let { next ->
            Text("${next - profile.imanScore} points to level ${level.number + 1}", color = palette.subtext, fontSize = 12.sp)
        }
    }
}

/** My statuses: the add cell, then one bubble a live or pinned status; edit and delete ask first. */
@Composable
fun StoriesSection(
    state: ProfileUiState,
    onCreateStoryClick: () -> Unit,
    openStoryList: (List<StoryItem>, Int) -> Unit,
    onPin: (StoryItem, Boolean) -> Unit,
    onEditTitle: (StoryItem, String) -> Unit,
    onDelete: (StoryItem) -> Unit,
) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    val editing = remember { mutableStateOf<StoryItem?>(null) }
    val deleting = remember { mutableStateOf<StoryItem?>(null) }
    // Live and pinned statuses are joined and distinctBy id keeps the first copy, so a status in
    // both lists shows once, at its place among myStories.
    val shown = (state.myStories + state.pinnedStories).distinctBy { it.id }
    LazyRow(Modifier.fillMaxWidth().background(palette.surface).padding(vertical = 10.dp),
        contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The add cell's key "add" shares the key space with story ids, so no story id may equal
        // it.
        item(key = "add") { with(StoryItemContent(palette, state, onCreateStoryClick)) { invoke() } }
        // The editing and deleting holders are passed down so a bubble's menu can open the dialogs
        // below.
        items(shown.size, key = { shown[it].id }) { StoryListItem(shown, openStoryList, shown, onPin, editing, deleting)(this, it) }
    }
    // The caption being edited is remembered per story id, so opening another story starts from
    // that story's title.
    editing.value?.let { story ->
        val text = remember(story.id) { mutableStateOf(story.title) }
        AlertDialog(
            onDismissRequest = ClearEditingAction(editing),
            title = { Text("Edit caption") },
            text = {
                Column {
                    // Input goes through StoryTitleLengthLimit, and the counter below reads the
                    // same state.
                    OutlinedTextField(value = text.value, onValueChange = StoryTitleLengthLimit(text))
                    StoryTitleCounter(text)()
                }
            },
            confirmButton = { TextButton(onClick = StoryTitleSaveAction(onEditTitle, story, text, editing)) { Text("Save") } },
            dismissButton = { TextButton(onClick = ClearEditingAction(editing), content = { CancelButtonLabel(palette)(this) }) },
        )
    }
    // Deletion asks for confirmation first; both Cancel and dismissing only clear the holder.
    deleting.value?.let { story ->
        AlertDialog(
            onDismissRequest = ClearDeletingAction(deleting),
            title = { Text("Delete this status?") },
            confirmButton = { TextButton(onClick = DeleteStoryAction(onDelete, story, deleting)) { Text("Delete", color = Color(0xFFDC2626)) } },
            dismissButton = { TextButton(onClick = ClearDeletingAction(deleting), content = { CancelButtonLabel(palette)(this) }) },
        )
    }
}

/** One status bubble; a long press opens pin / edit / delete when those are given. */
@Composable
fun StoryBubble(
    story: StoryItem,
    onClick: () -> Unit,
    onPin: (() -> Unit)? = null,
    onEdit: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    val menu = remember { mutableStateOf(false) }
    // The long-press menu exists only when at least one of the three callbacks is given.
    val hasMenu = onPin != null || onEdit != null || onDelete != null
    Column(Modifier.width(68.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A gold border marks a pinned status and a green border marks the others.
        Box(Modifier.size(66.dp).border(2.dp, if (story.pinned) deenGold else deenGreen, CircleShape).padding(4.dp).clip(CircleShape)
            .background(palette.surfaceAlt)
            .pointerInput(story.id, hasMenu) {
                // pointerInput restarts when the id or hasMenu changes. With no menu callbacks, no
                // long-press handler is passed, so a long press does nothing.
                detectTapGestures(onTap = TapOffsetHandler(onClick), onLongPress = if (hasMenu) LongPressOffsetHandler { menu.value = true } else null)
            }, contentAlignment = Alignment.Center) {
            // An image status loads its videoUrl as an image; any other status shows a play icon.
            if (story.isImage) AsyncImage(model = story.videoUrl, contentDescription = story.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            else Icon(Icons.Filled.PlayArrow, contentDescription = story.title, tint = deenGreen)
        }
        Spacer(Modifier.height(4.dp))
        // An untitled status is labelled "Status".
        Text(story.title.ifBlank { "Status" }, color = palette.text, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Only the actions whose callbacks were given appear. Each one receives the menu holder so
        // it can close the menu.
        DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
            if (onPin != null) DropdownMenuItem(text = { PinMenuLabel(story)() }, onClick = PinMenuAction(onPin, menu))
            if (onEdit != null) DropdownMenuItem(text = { Text("Edit caption") }, onClick = EditMenuAction(onEdit, menu))
            if (onDelete != null) DropdownMenuItem(text = { Text("Delete") }, onClick = DeleteMenuAction(onDelete, menu))
        }
    }
}

/** Statuses pinned to a profile; a tap opens the viewer at that status. */
@Composable
fun PinnedStoriesRow(stories: List<StoryItem>, onOpen: (Int) -> Unit) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    LazyRow(Modifier.fillMaxWidth().background(palette.surface).padding(vertical = 10.dp),
        contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // A tap reports the bubble's index in stories, which onOpen uses to start the viewer
        // there.
        items(stories.size, key = { stories[it].id }) { ProfileScreenKtPinnedStoryItem(stories, onOpen)(this, it) }
    }
}

/** Tab row with counts; [compact] draws it without the counts. */
@Composable
fun ProfileTabs(
    tabs: List<Pair<String, String>>,
    selectedIndex: Int,
    counts: Map<String, Int>,
    compact: Boolean,
    onSelectedChange: (Int) -> Unit,
) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    Row(Modifier.fillMaxWidth().background(palette.surface)) {
        // Tabs are (id, label) pairs, and counts are looked up by id, so a tab missing from counts
        // shows its bare label.
        tabs.forEachIndexed { index, (id, label) ->
            val selected = index == selectedIndex
            Column(Modifier.weight(1f).clickable { onSelectedChange(index) }.padding(top = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                val count = counts[id]
                Text(if (count != null && !compact) "$label $count" else label, color = if (selected) palette.text else palette.subtext,
                    fontSize = 14.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
                Spacer(Modifier.height(10.dp))
                // Every tab draws a 2dp line, green under the selected one and divider-coloured
                // under the rest, so the row keeps one baseline.
                Box(Modifier.fillMaxWidth().height(2.dp).background(if (selected) deenGreen else palette.divider))
            }
        }
    }
}

/** What an empty tab says; only my own profile offers the action. */
@Composable
fun EmptyTabState(type: String, onActionClick: () -> Unit, isOwn: Boolean = true) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    // Any type other than saved or tagged gets the reels wording, which differs between one's own
    // profile and others'.
    val (title, sub) = when (type) {
        "saved" -> "No saved reels" to "Reels you save show up here."
        "tagged" -> "No tagged reels" to "Reels that tag this account show up here."
        else -> "No reels yet" to if (isOwn) "Share your first reel." else "Nothing posted yet."
    }
    Column(Modifier.fillMaxWidth().background(palette.surface).padding(vertical = 40.dp, horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(sub, color = palette.subtext, fontSize = 13.sp, textAlign = TextAlign.Center)
        // Only one's own profile offers the Explore reels action.
        if (isOwn) TextButton(onClick = onActionClick) { Text("Explore reels", color = deenGreen) }
    }
}

/** One reel of the 3-column grid: a 9:16 tile with its views and caption. */
@Composable
fun ReelGridTile(reel: ProfileReel, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The height comes from the width given by the modifier at 9:16, so a 120dp-wide tile is about
    // 213dp tall.
    Box(modifier.aspectRatio(9f / 16f).background(Color(0xFF1F2A24)).clickable(onClick = onClick)) {
        Text(reel.title, Modifier.align(Alignment.Center).padding(6.dp), color = Color.White, fontSize = 11.sp,
            maxLines = 3, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)
        Row(Modifier.align(Alignment.BottomStart).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = Color.White, modifier = Modifier.size(14.dp))
            Text(reel.views, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
fun ProfileToast(message: String, isError: Boolean, isUploading: Boolean) {
    // Error toasts use a red background and all others a dark one.
    Row(Modifier.clip(RoundedCornerShape(20.dp)).background(if (isError) Color(0xE6B42318) else Color(0xE6151B18))
        .padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // While uploading, a small spinner sits before the message.
        if (isUploading) {
            CircularProgressIndicator(Modifier.size(14.dp), color = Color.White, strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
        }
        Text(message, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}
