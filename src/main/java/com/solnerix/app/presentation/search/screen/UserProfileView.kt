/*
 * Draws another person's profile page. UserProfileViewScreen loads the account by username and
 * then shows one of four views: a spinner, an unavailable message, a followers or following list
 * chosen by local listMode state, or the full profile list from UserProfileListContent, with a
 * menu, block dialog and report sheet over it. On each composition it works out whether blocks or
 * privacy limit the page and passes that flag down, so rows can hide photos and actions. The
 * smaller composables draw the header, mutual-followers line, blocked and limited notes, menu
 * items and the follow list, and most of them pick the dark or light palette from AppTheme.
 */
package com.solnerix.app.presentation.search.screen

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.data.session.Blocks
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.ProfilePalette
import com.solnerix.app.presentation.profile.screen.cleanHandle
import com.solnerix.app.presentation.profile.screen.darkPalette
import com.solnerix.app.presentation.profile.screen.lightPalette
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.ProfileImage
import com.solnerix.app.util.StoryViewHolder

/**
 * Fixed dark text for the follow list, which does not use the palette.
 */
internal val TextDark = Color(0xFF1A1A1A)

/**
 * Someone else's profile: header with follow / message / menu, identity, mutuals, stats, pinned
 * statuses, dashboard, tabs and the reel grid; blocked or private accounts show a limited page.
 * Followers / following open in place, and a person there opens their own profile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProfileViewScreen(
    username: String,
    onBack: () -> Unit,
    onOpenChat: (String, String?) -> Unit,
    viewModel: UserProfileViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState
    // Reloads only when username changes, not on every recomposition.
    LaunchedEffect(username) { viewModel.load(username) }
    val ui = state.value
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val listState = rememberLazyListState()
    val showMenu = remember { mutableStateOf(false) }
    val confirmBlock = remember { mutableStateOf(false) }
    val showReport = remember { mutableStateOf(false) }
    // An empty string shows the profile. "Following" shows whom the account follows, and any other
    // non-blank value shows its followers.
    val listMode = remember { mutableStateOf("") }
    val account = ui.account

    Box(Modifier.fillMaxSize().background(palette.background)) {
        // Branch order matters. The spinner shows only while loading with no account yet, so a
        // reload keeps the old account on screen, and the unavailable message shows once loading
        // ends with no account.
        when {
            ui.isLoading && account == null -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = deenGreen)
            account == null -> Text("This account isn't available", Modifier.align(Alignment.Center), color = palette.subtext)
            listMode.value.isNotBlank() -> {
                // Keyed by listMode, so switching between followers and following starts from an
                // empty list instead of briefly showing the other list.
                val loaded = remember(listMode.value) { mutableStateOf<List<RegisteredUser>>(emptyList()) }
                // Reruns when the mode or the account changes; loadFollowList gets the usernames
                // and a setter built around loaded.
                LaunchedEffect(listMode.value, account.username) {
                    val names = if (listMode.value == "Following") account.followingUsernames else account.followerUsernames
                    viewModel.loadFollowList(names, LoadedUsersSetter(loaded))
                }
                // System back leaves the list and returns to the profile instead of leaving the
                // screen.
                BackHandler { listMode.value = "" }
                // A tap stores the username in a shared holder and then navigates to the profile
                // route; with no controller the safe call does nothing.
                FollowListScreen(listMode.value, loaded.value, onBackClick = { listMode.value = "" }, onUserClick = { u ->
                    com.solnerix.app.navigation.SelectedUserHolder.selectedUsername = u
                    AppNavigator.controller?.navigate("user_profile")
                })
            }
            else -> {
                val iBlocked = Blocks.didBlock(account.username)
                val blocksMe = Blocks.blocksMe(account.username)
                // isMe overrides every limit, so the person's own page is never limited, even when
                // it is private.
                val limited = !ui.isMe && (iBlocked || blocksMe || Blocks.lockedPrivate(account))
                // Falls back to "reels" when the profile or the selected tab index is missing.
                // Only the "tagged" id switches the grid to tagged reels.
                val currentTab = ui.profile?.tabs?.getOrNull(ui.selectedTab)?.id ?: "reels"
                val gridReels = if (currentTab == "tagged") ui.taggedReels else ui.reels
                // Does nothing when there are no stories. The viewer title is the full name
                // trimmed, so a blank last name leaves no trailing space.
                val openStories: () -> Unit = {
                    if (ui.stories.isNotEmpty()) {
                        StoryViewHolder.open("${account.firstName} ${account.lastName}".trim(), ui.stories, 0)
                        AppNavigator.controller?.navigate("story_view")
                    }
                }
                // chunked(3) makes the grid rows: 7 reels become rows of 3, 3 and 1.
                LazyColumn(Modifier.fillMaxSize(), state = listState, content = UserProfileListContent(
                    account = account, limited = limited, rows = gridReels.chunked(3), currentTab = currentTab,
                    profile = ui.profile, iBlocked = iBlocked, blocksMe = blocksMe, listState = listState,
                    openStories = openStories, state = state, viewModel = viewModel, onMessageClick = onOpenChat,
                    showMenu = showMenu, context = context, listMode = listMode, palette = palette, gridReels = gridReels,
                ))
                Box(Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp)) {
                    // Sends plain text through the system chooser, so the person picks which app
                    // shares the profile.
                    DropdownMenuHost(palette, showMenu, {
                        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, "See @${account.username.cleanHandle()} on SolneRix")
                        context.startActivity(Intent.createChooser(send, "Share profile"))
                    }, limited, iBlocked, clipboard, account, viewModel, state, confirmBlock, showReport)
                }
                // The same iBlocked value goes to the title, message and confirm button, so all
                // three see one block state.
                if (confirmBlock.value) {
                    AlertDialog(
                        onDismissRequest = ConfirmBlockDismiss(confirmBlock),
                        title = { BlockConfirmTitle(iBlocked, account, palette) },
                        text = { BlockConfirmMessage(iBlocked, palette) },
                        confirmButton = { BlockConfirmButton(viewModel, confirmBlock, iBlocked) },
                        dismissButton = { CancelButton(confirmBlock, palette) },
                        containerColor = palette.surface,
                    )
                }
                if (showReport.value) {
                    // Dismissing the sheet only clears showReport; ReportSheetContent receives the
                    // same flag.
                    ModalBottomSheet(onDismissRequest = { showReport.value = false }, containerColor = palette.surface) {
                        with(ReportSheetContent(palette, viewModel, showReport)) { Content() }
                    }
                }
            }
        }
        // Placed after the content so it stays on top. In list mode it leaves the list; otherwise
        // it calls onBack.
        IconButton(onClick = { if (listMode.value.isNotBlank()) listMode.value = "" else onBack() },
            modifier = Modifier.align(Alignment.TopStart).statusBarsPadding().padding(8.dp).clip(CircleShape).background(Color(0x66000000))) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
        }
        // Last in the Box, so the toast draws over everything else.
        ToastMessage(state)
    }
}

/** Banner, avatar (ring when they have a status), follow / message buttons and the menu. */
@Composable
internal fun OtherProfileHeader(
    profile: UserProfile,
    ui: UserProfileViewUiState,
    limited: Boolean,
    canFollow: Boolean,
    canMessage: Boolean,
    scrollOffset: () -> Int,
    openStories: () -> Unit,
    onFollow: () -> Unit,
    onMessage: () -> Unit,
    onMenu: () -> Unit,
) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    Column(Modifier.fillMaxWidth().background(palette.surface)) {
        Box(Modifier.fillMaxWidth().height(150.dp).background(deenGreen)) {
            // Limited pages skip the banner image and leave the plain green block. The image moves
            // down by half the scroll offset in dp, so an offset of 100 gives 50dp.
            if (!limited && !profile.bannerPhotoUri.isNullOrBlank()) {
                AsyncImage(model = profile.bannerPhotoUri, contentDescription = "Cover", contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize().offset(y = (scrollOffset() / 2).dp))
            }
            IconButton(onClick = onMenu, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp)) {
                Icon(Icons.Filled.MoreVert, contentDescription = "More", tint = Color.White)
            }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.Bottom) {
            val hasStory = ui.stories.isNotEmpty() && !limited
            // The avatar is pulled 36dp up over the banner. Its outer circle is green only when
            // there is a story, and the 4dp padding shows that colour as a ring around the photo.
            // The tap target is enabled only in that case.
            Box(Modifier.offset(y = (-36).dp).size(92.dp).clip(CircleShape).background(if (hasStory) deenGreen else palette.surface)
                .padding(4.dp).clip(CircleShape).clickable(enabled = hasStory, onClick = openStories)) {
                ProfileImage(if (limited) null else profile.profilePhotoUri, profile.name, Modifier.fillMaxSize())
            }
            Spacer(Modifier.weight(1f))
            if (!ui.isMe) {
                Row(Modifier.padding(bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (canFollow) {
                        // "Following" wins over "Follow back" when both apply. A followed account
                        // gets the muted pill colours; the others get the green one.
                        val label = when { ui.isFollowing -> "Following"; ui.followsMe -> "Follow back"; else -> "Follow" }
                        HeaderPill(label, if (ui.isFollowing) palette.surfaceAlt else deenGreen,
                            if (ui.isFollowing) palette.text else Color.White, onFollow)
                    }
                    if (canMessage) HeaderPill("Message", palette.surfaceAlt, palette.text, onMessage)
                }
            }
        }
    }
}

@Composable
private fun HeaderPill(label: String, bg: Color, fg: Color, onClick: () -> Unit) {
    Text(label, Modifier.clip(RoundedCornerShape(10.dp)).background(bg).clickable(onClick = onClick)
        .padding(horizontal = 16.dp, vertical = 8.dp), color = fg, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
}

/** "Followed by A, B and N others" among the people I follow; a tap opens their followers. */
@Composable
internal fun MutualsRow(ui: UserProfileViewUiState, onClick: () -> Unit) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    // Names come from every loaded mutual, but only three avatars are drawn. others counts those
    // beyond the loaded names: 2 names with mutualCount 5 give "Followed by A, B and 3 others".
    // When others is 0 or less, the suffix is left off.
    val names = ui.mutuals.map { it.firstName.ifBlank { it.username } }
    val others = ui.mutualCount - names.size
    val text = "Followed by " + names.joinToString(", ") + if (others > 0) " and $others others" else ""
    Row(Modifier.fillMaxWidth().background(palette.surface).clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        ui.mutuals.take(3).forEach { u ->
            ProfileImage(u.profilePhotoUri, u.firstName, Modifier.size(22.dp).clip(CircleShape))
            Spacer(Modifier.width(2.dp))
        }
        Spacer(Modifier.width(6.dp))
        Text(text, color = palette.subtext, fontSize = 12.sp)
    }
}

/** Shown on a profile I blocked; its button runs [onAction]. */
@Composable
internal fun BlockedBanner(name: String, onAction: () -> Unit) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    // The same centred column as LimitedNote, with an action button added.
    Column(Modifier.fillMaxWidth().background(palette.surface).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Filled.Block, contentDescription = null, tint = Color(0xFFE0435D), modifier = Modifier.size(36.dp))
        Text("You blocked $name", color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text("Unblock them from the menu to see their profile again.", color = palette.subtext, fontSize = 13.sp, textAlign = TextAlign.Center)
        TextButton(onClick = onAction, content = `ComposableSingletons$UserProfileViewScreenKt`.lambda_2)
    }
}

@Composable
internal fun LimitedNote(icon: ImageVector, title: String, sub: String) {
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    Column(Modifier.fillMaxWidth().background(palette.surface).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, contentDescription = null, tint = palette.subtext, modifier = Modifier.size(36.dp))
        Text(title, color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(sub, color = palette.subtext, fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}

@Composable
internal fun MenuItem(icon: ImageVector, label: String, destructive: Boolean = false, onClick: () -> Unit) {
    // Ordinary items pass Color.Unspecified, which material3's Icon treats as no tint.
    val color = if (destructive) Color(0xFFE0435D) else Color.Unspecified
    DropdownMenuItem(text = { Text(label, color = color) }, leadingIcon = { Icon(icon, contentDescription = null, tint = color) }, onClick = onClick)
}

/** Followers or following of an account; a tap hands on the username. */
@Composable
fun FollowListScreen(type: String, accounts: List<RegisteredUser>, onBackClick: () -> Unit, onUserClick: (String) -> Unit) {
    // Uses fixed white and dark colours instead of the profile palette.
    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClick, content = `ComposableSingletons$FollowListScreenKt`.lambda_1)
            Text(type, color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // The empty-list note sits above an empty LazyColumn instead of replacing it.
        if (accounts.isEmpty()) {
            Text("No one here yet", Modifier.fillMaxWidth().padding(40.dp), color = Color(0xFF9CA3AF), textAlign = TextAlign.Center)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // The keys from UsernameKey must be unique within the list, as LazyColumn requires.
            items(accounts, key = UsernameKey) { u ->
                Row(Modifier.fillMaxWidth().clickable { onUserClick(u.username) }.padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    // Falls back to the username when both name parts are blank, and ProfileImage
                    // gets the same name.
                    val name = "${u.firstName} ${u.lastName}".trim().ifBlank { u.username }
                    ProfileImage(u.profilePhotoUri, name, Modifier.size(46.dp).clip(CircleShape))
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(name, color = TextDark, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Text("@" + u.username.cleanHandle(), color = Color(0xFF9CA3AF), fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
