package com.solnerix.app.presentation.chat.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.data.story.StoryUpload
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel
import com.solnerix.app.presentation.chat.viewmodel.StatusUploadState
import com.solnerix.app.presentation.chat.viewmodel.StoryRowItem
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel
import com.solnerix.app.presentation.story.rememberStoryPicker
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.StoryGroup
import com.solnerix.app.util.StoryViewHolder
import kotlinx.coroutines.delay
import java.util.Locale

/* ---------------------------------------------------------------------------------
 * StatusScreen.kt
 *
 * Status feed: the user's own status card, other accounts' stories grouped into
 * Recent (unseen) vs Viewed (all seen), and a floating button to add a new status.
 *
 * Playback is in StoryViewerScreen.kt; StoryViewHolder carries the state that the
 * viewer reads.
 * ------------------------------------------------------------------------------- */

/** Hard limit on caption length (counted in words, not characters). */
private const val MAX_CAPTION_WORDS = 15

/* ---------------------------------------------------------------------------------
 * Colour palette. Picked per composition from AppTheme.isDarkMode so the whole
 * screen follows the global theme toggle.
 * ------------------------------------------------------------------------------- */

private val LightStatus = StatusColors(
    background = Color(0xFFF4F7F5),
    card = Color.White,
    text = Color(0xFF111B17),
    subtext = Color(0xFF66736D),
    divider = Color(0xFFE6ECE9),
    seenRing = Color(0xFFC9D2CE)
)

private val DarkStatus = StatusColors(
    background = Color(0xFF0B110F),
    card = Color(0xFF151D1A),
    text = Color(0xFFEFF4F2),
    subtext = Color(0xFF93A19B),
    divider = Color(0xFF222C28),
    seenRing = Color(0xFF3A4541)
)

internal val Emerald = Color(0xFF1B7A4D)
private val EmeraldDeep = Color(0xFF0F5A38)
private val Gold = Color(0xFFE8B84B)

/**
 * Status feed screen. Composed heavily of list items; the interactive parts are:
 *  - 'My status' card at the top (tap to view or add).
 *  - Recent + Viewed groupings of other users' stories.
 *  - Floating button in the bottom end to add a new story directly.
 *
 * The `viewModel` is ChatViewModel (which holds the story rows) while
 * `statusViewModel` is a story-helper VM exposing upload state + my own stories.
 */
@Composable
fun StatusScreen(
    onBack: () -> Unit = {},
    onAddStoryClick: (() -> Unit)? = null,
    viewModel: ChatViewModel = hiltViewModel(),
    statusViewModel: StoryViewerHelperViewModel = hiltViewModel()
) {
    // Observe the ChatViewModel UI state — we read `storyRows` from it below.
    val uiState = viewModel.uiState
    // Reading isDarkMode.value during composition means toggling the theme recomposes the screen
    // with the other palette.
    val colors = if (AppTheme.isDarkMode.value) DarkStatus else LightStatus
    val myStories = statusViewModel.myStories
    // The global upload flag overrides the VM's own upload state.
    val uploadState = statusViewModel.uploadState
    // StoryUpload.busy is checked first, so UPLOADING overrides whatever the view model reports.
    // The progress strip, the disabled button, the card subtitle and the reset timer all read this
    // merged value rather than uploadState.
    val state = if (StoryUpload.busy) StatusUploadState.UPLOADING else uploadState.value
    val toast = statusViewModel.toast

    // Start the view models; auto-clear the toast and the upload result.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so both start calls run once each time the screen enters composition, not
        // on every recomposition.
        viewModel.start()
        statusViewModel.startMyStories()
    }
    // Keyed on the toast text, so a different message arriving inside the 2200 ms window restarts
    // the timer instead of being cleared early by the previous one.
    LaunchedEffect(toast.value) {
        if (toast.value != null) {
            delay(2200)
            statusViewModel.clearToast()
        }
    }
    // Clear a finished or failed upload state after a short delay.
    LaunchedEffect(state) {
        // Keyed on the merged state. If it moves away from DONE or FAILED before 1500 ms pass,
        // this effect is cancelled and the pending reset never runs.
        if (state == StatusUploadState.DONE || state == StatusUploadState.FAILED) {
            delay(1500)
            statusViewModel.resetUploadState()
        }
    }

    // Video waiting for a caption; the caption dialog is shown while it is set.
    var pendingVideo by remember { mutableStateOf<String?>(null) }
    // `rememberStoryPicker()` returns a launcher lambda; an injected
    // `onAddStoryClick` takes precedence over it.
    val storyPicker = rememberStoryPicker()
    // Rebuilt only when the injected callback or the picker launcher changes. The floating button
    // and the avatar badge share this one lambda, so both take the same path.
    val addStatus = remember(onAddStoryClick, storyPicker) {
        { if (onAddStoryClick != null) onAddStoryClick() else storyPicker() }
    }

    // Split into "Recent" (unseen) and "Viewed" (all seen); both may be empty.
    val list = uiState.value.storyRows.filter { it.hasUnseen }
    val list1 = uiState.value.storyRows.filter { !it.hasUnseen }

    Box(modifier = Modifier
        .fillMaxSize()
        .background(colors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Header.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.card)
                    .statusBarsPadding()
                    .padding(start = 4.dp, top = 6.dp, end = 12.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        "Back",
                        tint = colors.text
                    )
                }
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Status",
                        color = colors.text,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Updates disappear after 24 hours",
                        color = colors.subtext,
                        fontSize = 12.sp
                    )
                }
            }
            // Thin progress strip beneath the header when an upload is in flight.
            if (state == StatusUploadState.UPLOADING) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp),
                    color = Emerald,
                    trackColor = colors.divider
                )
            } else {
                // Otherwise a simple 1dp divider.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colors.divider)
                )
            }
            // Body: scrollable list.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 110.dp)
            ) {
                // My own status card — always shown so the user can upload.
                item(key = "mine") {
                    // The open callback passes the State itself, so the stories are read at tap
                    // time, not when this item was composed.
                    MyStatusCard(
                        colors = colors,
                        photo = null,
                        name = null,
                        stories = myStories.value,
                        state = state,
                        onOpen = { if (myStories.value.isEmpty()) addStatus() else openMyStatus(myStories) },
                        onAdd = addStatus
                    )
                }
                // Empty state — no recent and no viewed updates.
                if (list.isEmpty() && list1.isEmpty()) {
                    // The "mine" item is always emitted above, so the list never renders with zero
                    // items.
                    item(key = "empty") { EmptyUpdates(colors) }
                }
                // Recent section (unseen).
                if (list.isNotEmpty()) {
                    item(key = "recent_header") {
                        SectionLabel("Recent", list.size, colors)
                    }
                    item(key = "recent_card") {
                        UpdatesCard(colors) {
                            // Each row receives its own section's list, so the viewer's next
                            // groups stay inside Recent or Viewed and never cross from one to the
                            // other.
                            list.forEach { st ->
                                UpdateRow(
                                    item = st,
                                    colors = colors,
                                    me = statusViewModel.myUsername,
                                    showDivider = st != list.last(),
                                    onClick = { openStatusViewer(statusViewModel, list, list.indexOf(st)) }
                                )
                            }
                        }
                    }
                }
                // Viewed section (all seen).
                if (list1.isNotEmpty()) {
                    item(key = "viewed_header") {
                        SectionLabel("Viewed", list1.size, colors)
                    }
                    item(key = "viewed_card") {
                        UpdatesCard(colors) {
                            list1.forEach { st ->
                                UpdateRow(
                                    item = st,
                                    colors = colors,
                                    me = statusViewModel.myUsername,
                                    showDivider = st != list1.last(),
                                    onClick = { openStatusViewer(statusViewModel, list1, list1.indexOf(st)) }
                                )
                            }
                        }
                    }
                }
                // Privacy copy under the list.
                item(key = "privacy") {
                    Text(
                        text = "Your updates are visible to your contacts",
                        color = colors.subtext,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }

        // Floating add button — bottom-end, emerald gradient background.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .navigationBarsPadding()
                .padding(end = 20.dp, bottom = 24.dp)
                .shadow(10.dp, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .background(Brush.linearGradient(listOf(Emerald, EmeraldDeep)))
                .clickable(enabled = state != StatusUploadState.UPLOADING, onClick = addStatus)
                .size(60.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Filled.Videocam,
                "New status",
                modifier = Modifier.size(28.dp),
                tint = Color.White
            )
        }

        // Transient toast pill.
        AnimatedVisibility(
            visible = toast.value != null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 100.dp),
            enter = fadeIn(), exit = fadeOut()
        ) {
            Text(
                text = toast.value ?: "",
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xE61B2320))
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    }

    // Caption dialog — shown while a video is pending.
    pendingVideo?.let { uri ->
        CaptionDialog(
            onDismiss = { pendingVideo = null },
            onShare = { caption ->
                pendingVideo = null
                statusViewModel.uploadStory(uri, caption)
            }
        )
    }
}

/**
 * Opens the story-viewer screen for the other-user group at [i] inside the
 * [list]. Populates [StoryViewHolder] so the viewer can read owner/stories/next
 * groups.
 */
internal fun openStatusViewer(model: StoryViewerHelperViewModel, list: List<StoryRowItem>, i: Int) {
    val item = list[i]
    StoryViewHolder.ownerName = fullName(item)
    StoryViewHolder.stories = item.stories
    // Start on the first story the user hasn't seen yet; fall back to 0 if all are seen.
    val myUsername = model.myUsername
    // indexOfFirst gives -1 when every story is already seen, which maps to 0. Example: three
    // stories with only the first seen by me gives startIndex 1.
    StoryViewHolder.startIndex = item.stories.indexOfFirst { st -> !st.viewedByUsernames.contains(myUsername) }.let { idx -> if (idx >= 0) idx else 0 }
    // Only the rows after the tapped one follow it. Tapping index 1 of a four-row section queues
    // rows 2 and 3, and tapping the last row queues none.
    StoryViewHolder.nextGroups = list.drop(i + 1).map { st -> StoryGroup(fullName(st), st.stories) }
    // All holder fields are written before navigating, because the viewer reads them on arrival.
    // With no controller, the holder is still updated but no navigation happens.
    AppNavigator.controller?.navigate("story_view")
}

/**
 * Opens the story viewer for the current user's own statuses. Always starts at 0
 * and has no "next groups".
 */
internal fun openMyStatus(stories: State<List<StoryItem>>) {
    // Own statuses always open at the first story, whoever has viewed them, and playback ends
    // after this group.
    StoryViewHolder.ownerName = "My status"
    StoryViewHolder.stories = stories.value
    StoryViewHolder.startIndex = 0
    StoryViewHolder.nextGroups = emptyList()
    AppNavigator.controller?.navigate("story_view")
}

/**
 * Builds a display name from an account's first + last name, falling back to the
 * username when both are blank. Used as the owner label inside the story viewer.
 */
private fun fullName(row: StoryRowItem): String {
    // Example: first "Amina", last "" gives "Amina" once the joining space is trimmed. Two blank
    // names leave an empty string, so the username is used.
    val sequence = "${row.account.firstName} ${row.account.lastName}".trim()
    return if (sequence.isBlank()) row.account.username else sequence
}

/**
 * "My status" card at the top of the list. Tapping the card calls [onOpen]; the
 * small add badge on the avatar calls [onAdd]. The subtitle shows an uploading
 * message, a prompt when there are no statuses, or a summary of them.
 */
@Composable
internal fun MyStatusCard(
    colors: StatusColors,
    photo: String?,
    name: String?,
    stories: List<StoryItem>,
    state: StatusUploadState,
    onOpen: () -> Unit,
    onAdd: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .shadow(2.dp, RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(colors.card)
            .clickable { onOpen() }
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            // unseen is fixed at 0, so every segment of the user's own ring is drawn in seenColor.
            // An empty list also has total 0, so no ring is drawn at all.
            SegmentedRingAvatar(
                photo = photo,
                name = name,
                total = stories.size,
                unseen = 0,
                size = 60.dp,
                seenColor = if (stories.isEmpty()) Color.Transparent else Emerald
            )
            // Small "+" button overlapping the avatar's bottom-end corner.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(22.dp)
                    .border(2.dp, colors.card, CircleShape)
                    .clip(CircleShape)
                    .background(Emerald)
                    .clickable(onClick = onAdd),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Filled.Add,
                    "Add status",
                    modifier = Modifier.size(14.dp),
                    tint = Color.White
                )
            }
        }
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "My status",
                color = colors.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(2.dp))
            // Subtitle format: "3 updates · 2h ago · 5 viewed".
            val subtitle = when {
                // Uploading is tested first, so "Sharing your status…" replaces the prompt even
                // when there are no stories yet.
                state == StatusUploadState.UPLOADING -> "Sharing your status…"
                stories.isEmpty() -> "Tap to add a status update"
                else -> {
                    // Viewers are counted once across all stories. Example: [a, b] and [b, c]
                    // gives "3 viewed".
                    val viewers = stories.flatMap { st -> st.viewedByUsernames }.distinct().size
                    val n = stories.size
                    // Only an exact count of 1 takes the singular form, so 0 would read "0
                    // updates", although this branch never sees 0.
                    val count = if (n == 1) "1 update" else "$n updates"
                    // stories is non-empty in this branch, since the empty case is handled above,
                    // so maxOf cannot throw here.
                    val latest = stories.maxOf { st -> st.createdAtMillis }
                    count + " · " + statusTimeAgo(latest) + " · " + viewers + " viewed"
                }
            }
            Text(
                text = subtitle,
                color = if (state == StatusUploadState.UPLOADING) Emerald else colors.subtext,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** Uppercase section header with an item-count pill, e.g. "RECENT   [3]". */
@Composable
internal fun SectionLabel(title: String, count: Int, colors: StatusColors) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 22.dp, top = 10.dp, end = 22.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is translated first and then upper-cased with Locale.ROOT, so the result does
        // not depend on the device locale's casing rules.
        Text(
            text = Lang.tr(title).uppercase(Locale.ROOT),
            color = colors.subtext,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = count.toString(),
            color = Emerald,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Emerald.copy(alpha = 0.12f))
                .padding(horizontal = 7.dp, vertical = 1.dp)
        )
    }
}

/**
 * Shared card container used by the Recent and Viewed sections. Purely visual —
 * the children (UpdateRow) handle their own click targets.
 */
@Composable
internal fun UpdatesCard(colors: StatusColors, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(colors.card)
    ) { content() }
}

/**
 * One row in a list of stories for a single owner. Shows avatar with ring,
 * full name, time-ago (+ last caption), and a small unread dot if any
 * story inside the group is not yet viewed by [me].
 *
 * [showDivider] drops a thin line under the row — caller decides which rows get one.
 */
@Composable
internal fun UpdateRow(
    item: StoryRowItem,
    colors: StatusColors,
    me: String,
    showDivider: Boolean,
    onClick: () -> Unit
) {
    // This counts unseen stories relative to me, the same rule openStatusViewer uses to choose
    // where playback starts.
    val unseen = item.stories.count { st -> !st.viewedByUsernames.contains(me) }
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SegmentedRingAvatar(
                photo = item.account.profilePhotoUri,
                name = item.account.firstName,
                total = item.stories.size,
                unseen = unseen,
                size = 54.dp,
                seenColor = colors.seenRing
            )
            Spacer(Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = fullName(item),
                    color = colors.text,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(2.dp))
                // This requires the row to hold at least one story, because maxOf throws
                // NoSuchElementException on an empty list.
                val latest = item.stories.maxOf { st -> st.createdAtMillis }
                // The caption comes from the last story in list order, while the time comes from
                // the newest createdAtMillis. These match only when the list is ordered by
                // creation time.
                val lastTitle = item.stories.lastOrNull()?.title ?: ""
                val subtitle = if (lastTitle.isBlank()) {
                    statusTimeAgo(latest)
                } else {
                    statusTimeAgo(latest) + " · " + lastTitle
                }
                Text(
                    text = subtitle,
                    color = colors.subtext,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Unread dot — emerald→gold gradient.
            if (unseen > 0) {
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(Brush.linearGradient(listOf(Emerald, Gold)))
                )
            }
        }
        // Per-row divider (indented past the avatar).
        if (showDivider) {
            // The 82 dp start inset is the 14 dp row padding, the 54 dp avatar and the 14 dp
            // spacer, so the line starts under the name column.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 82.dp)
                    .height(1.dp)
                    .background(colors.divider)
            )
        }
    }
}

/**
 * Avatar wrapped in a "segmented ring" — a circular stroke divided into [total]
 * arcs. The last [unseen] arcs are drawn with the gradient; the rest are drawn
 * in [seenColor]. Gaps between arcs separate the story slots.
 *
 * With total=0 no ring is drawn.
 */
@Composable
private fun SegmentedRingAvatar(
    photo: String?,
    name: String?,
    total: Int,
    unseen: Int,
    size: androidx.compose.ui.unit.Dp,
    seenColor: Color
) {
    // Built once and remembered.
    val gradient = remember { Brush.linearGradient(listOf(Emerald, Gold, Color(0xFFD9455F))) }
    // The 5 dp padding on each side matches the size - 10.dp passed to the avatar, which keeps the
    // photo clear of the ring's stroke.
    Box(
        modifier = Modifier
            .size(size)
            .drawBehind {
                // No ring to draw when there are no stories.
                if (total <= 0) return@drawBehind
                // The stroke width is converted to pixels inside the draw scope, so the ring keeps
                // the same visual weight on every screen density.
                val strokePx = 2.5.dp.toPx()
                // Gap between segments; none when there is a single story.
                val gap = if (total == 1) 0f else 8f
                // Example: total = 3 gives a 120° slot per story, and each drawn arc sweeps 112°
                // after the 8° gap is removed.
                val sweep = 360f / total
                // Insetting by half the stroke and shrinking the oval by a full stroke keeps the
                // whole stroke inside the box, so it is not clipped.
                val inset = strokePx / 2f
                for (i in 0 until total) {
                    // The last [unseen] arcs get the gradient.
                    val isUnseen = i >= total - unseen
                    // Compose measures angles clockwise from 3 o'clock, so -90° starts the first
                    // slot at 12 o'clock. Half the gap offsets each arc so the gaps sit centred on
                    // the slot boundaries. Example with total 3: arcs start at -86°, 34° and 154°.
                    val start = i * sweep - 90f + gap / 2f
                    if (isUnseen) {
                        drawArc(
                            brush = gradient,
                            startAngle = start,
                            sweepAngle = sweep - gap,
                            useCenter = false,
                            topLeft = Offset(inset, inset),
                            size = Size(this.size.width - strokePx, this.size.height - strokePx),
                            style = Stroke(width = strokePx, cap = StrokeCap.Round)
                        )
                    } else {
                        drawArc(
                            color = seenColor,
                            startAngle = start,
                            sweepAngle = sweep - gap,
                            useCenter = false,
                            topLeft = Offset(inset, inset),
                            size = Size(this.size.width - strokePx, this.size.height - strokePx),
                            style = Stroke(width = strokePx, cap = StrokeCap.Round)
                        )
                    }
                }
            }
            .padding(5.dp),
        contentAlignment = Alignment.Center
    ) {
        // The avatar is inset inside the ring.
        StoryAvatar(photo = photo, name = name, size = size - 10.dp)
    }
}

/** Empty-state card shown when both Recent and Viewed are empty. */
@Composable
internal fun EmptyUpdates(colors: StatusColors) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(84.dp)
                .clip(CircleShape)
                .background(Emerald.copy(alpha = 0.10f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Filled.AutoAwesome,
                null,
                modifier = Modifier.size(38.dp),
                tint = Emerald
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = "No updates yet",
            color = colors.text,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = "When people you follow share a status, it will show up here.",
            color = colors.subtext,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Dialog for picking an optional caption before uploading. The Share button is
 * disabled while the caption exceeds [MAX_CAPTION_WORDS] words.
 */
@Composable
private fun CaptionDialog(onDismiss: () -> Unit, onShare: (String) -> Unit) {
    var caption by remember { mutableStateOf("") }
    // Splitting on runs of whitespace and dropping blanks counts words, not characters. An empty
    // caption splits to [""] and counts 0, and "  hi   there " counts 2.
    val words = caption.trim().split(Regex("\\s+")).count { w -> w.isNotBlank() }
    // The limit is inclusive: 15 words can still be shared, and the 16th disables Share and marks
    // the field as an error.
    val tooLong = words > MAX_CAPTION_WORDS
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onShare(caption) }, enabled = !tooLong) {
                // The Share button's colour follows the same tooLong flag as its enabled state, so
                // the greyed look and the disabled click always agree.
                Text("Share", fontWeight = FontWeight.Bold, color = if (tooLong) Color.Gray else Emerald)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel", color = Color.Gray) }
        },
        icon = {
            Icon(Icons.Filled.Videocam, null, tint = Emerald)
        },
        title = {
            Text("New status")
        },
        text = {
            Column {
                Text(
                    text = "Add a short caption (optional).",
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(10.dp))
                // maxLines limits only how many lines the field shows. Length is bounded solely by
                // the word count above, and the caption is passed to onShare untrimmed.
                OutlinedTextField(
                    value = caption,
                    onValueChange = { caption = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Caption") },
                    isError = tooLong,
                    maxLines = 3,
                    colors = OutlinedTextFieldDefaults.colors(cursorColor = Emerald, focusedBorderColor = Emerald)
                )
                // The counter shows the same words value the button checks, so the user sees
                // exactly the number that decides whether Share is allowed.
                Text(
                    text = "$words/$MAX_CAPTION_WORDS words",
                    color = if (tooLong) Color(0xFFE5484D) else Color.Gray,
                    fontSize = 11.sp,
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = 4.dp)
                )
            }
        }
    )
}
