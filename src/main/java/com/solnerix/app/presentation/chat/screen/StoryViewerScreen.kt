/*
 * Plays stories full screen: the opened owner's stories come first, then each later group. A group
 * index and a story index pick the current story, and a list of deleted ids filters what is shown.
 * Two ExoPlayer instances live for the whole screen, one for video and one for music, and a keyed
 * effect reloads them when the story id or the reload counter changes. A second effect advances a
 * progress fraction every 50 ms. Holding, reply focus, the viewers sheet or the delete dialog
 * pauses both players and that loop.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.data.story.StoryEdit
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel
import com.solnerix.app.presentation.story.StoryCanvasBox
import com.solnerix.app.presentation.story.StoryOverlay
import com.solnerix.app.presentation.story.StoryPhoto
import com.solnerix.app.presentation.story.StoryVideo
import com.solnerix.app.presentation.story.storyMusicUri
import com.solnerix.app.util.ProfileImage
import com.solnerix.app.util.StoryGroup
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

// The viewer's hold and viewers-sheet flags, as its extracted gesture classes set them.
internal fun storyViewerScreenLambda13(isHolding: MutableState<Boolean>, value: Boolean) { isHolding.value = value }
internal fun storyViewerScreenLambda22(showViewers: MutableState<Boolean>, value: Boolean) { showViewers.value = value }

/**
 * Each emoji appears as a one-tap reaction on stories that are not your own, shown left to right
 * in this order.
 */
private val QuickStoryReactions = listOf("❤️", "😂", "😮", "😢", "🤲", "👍")

/**
 * Full-screen stories of [ownerName] from [startIndex], then the [storyGroups] that follow. Tap
 * right or left to move, hold to pause, drag down to close, drag up to reply (or, on your own
 * story, to see who viewed it).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoryViewerScreen(
    ownerName: String,
    stories: List<StoryItem>,
    startIndex: Int,
    onViewStory: (String) -> Unit,
    onBack: () -> Unit,
    storyGroups: List<StoryGroup> = emptyList(),
    onOpenProfile: (String) -> Unit = StoryViewerEmptyCallback,
    hiltViewModel: StoryViewerHelperViewModel,
) {
    val viewModel = hiltViewModel
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // This remember has no keys, so the group list is built once. Later changes to ownerName,
    // stories or storyGroups do not rebuild it.
    val groups = remember { listOf(StoryGroup(ownerName, stories)) + storyGroups }
    val groupIndex = remember(calculation = GroupIndexState)
    // This indexes the filtered shown list, not the raw stories, and is clamped before use.
    val storyIndex = remember { mutableIntStateOf(startIndex) }
    // Ids in this list are filtered out of every group's shown list. Because it is a snapshot
    // list, adding an id recomposes the screen.
    val deleted = remember { mutableStateListOf<String>() }
    val isHolding = remember { mutableStateOf(false) }
    val showViewers = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    val replyFocused = remember { mutableStateOf(false) }
    val replyText = remember { mutableStateOf("") }
    val replyFocus = remember { FocusRequester() }
    // The current story's completion, from 0 to 1, which drives the current segment of the top
    // progress bar.
    val progress = remember { mutableFloatStateOf(0f) }
    // Raising this value reruns the media-loading and progress effects and, through key, recreates
    // the photo.
    val reloadKey = remember { mutableIntStateOf(0) }
    val isReady = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }
    val isBuffering = remember { mutableStateOf(false) }
    // The vertical drag offset in pixels; the canvas offset clamps it at 0 so that only downward
    // drags move the story.
    val dragY = remember { Animatable(0f) }

    // An out-of-range group index gives null, so shown is empty, story becomes null, and the close
    // effect calls onBack.
    val group = groups.getOrNull(groupIndex.intValue)
    val shown = group?.stories.orEmpty().filter { it.id !in deleted }
    // The coerceAtLeast(0) keeps the range valid when shown is empty, because coerceIn with a
    // maximum of -1 would throw. For example, size 3 with index 5 gives index 2, and size 0 gives
    // index 0, which getOrNull turns into null.
    val story = shown.getOrNull(storyIndex.intValue.coerceIn(0, (shown.size - 1).coerceAtLeast(0)))
    // The edit data is parsed again only when the story id changes, not on every recomposition.
    val edit = remember(story?.id) { StoryEdit.parse(story?.edit) }
    val isMine = viewModel.isMine(story)

    // Example: with 4 shown stories and index 3, next moves to the next group at index 0. On the
    // last story of the last group, it closes the viewer.
    val next: () -> Unit = {
        when {
            storyIndex.intValue < shown.size - 1 -> storyIndex.intValue++
            groupIndex.intValue < groups.size - 1 -> { groupIndex.intValue++; storyIndex.intValue = 0 }
            else -> onBack()
        }
    }
    // Stepping back into an earlier group lands on that group's first story, not its last. On the
    // very first story, the caller's restart callback runs instead.
    val previous: (() -> Unit) -> Unit = { restart ->
        when {
            storyIndex.intValue > 0 -> storyIndex.intValue--
            groupIndex.intValue > 0 -> { groupIndex.intValue--; storyIndex.intValue = 0 }
            else -> restart()
        }
    }
    // The handlers and the listener are remembered or keyed on story id, so they read these State
    // holders to call the current lambdas. Otherwise they would use lambdas that captured an old
    // shown list.
    val latestNext = rememberUpdatedState(next)
    val latestPrevious = rememberUpdatedState(previous)

    // Both players are created once per screen and released by the dispose effects below.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }
    val musicPlayer = remember { ExoPlayer.Builder(context).build() }
    // The listener is remembered so that the instance added to the player is the same one handed
    // to the release effect.
    val listener = remember { StoryPlayerListener(isReady, failed, isBuffering, latestNext) }
    DisposableEffect(exoPlayer) {
        exoPlayer.addListener(listener)
        // The returned value is this effect's dispose result, which runs when the screen leaves
        // composition.
        ReleaseStoryPlayer(exoPlayer, listener)
    }
    DisposableEffect(musicPlayer) { ReleaseMusicPlayer(musicPlayer) }

    // Nothing left to show (e.g. the last story was deleted): close.
    LaunchedEffect(story == null) { if (story == null) onBack() }
    // A new story: record the view, load its owner, and start its media.
    LaunchedEffect(story?.id, reloadKey.intValue) {
        val s = story ?: return@LaunchedEffect
        // The progress and ready flags are reset before each load, so the spinner shows and the
        // photo timer waits for the new media.
        progress.floatValue = 0f
        isReady.value = false
        failed.value = false
        // Views are reported only for other people's stories.
        if (!viewModel.isMine(s)) onViewStory(s.id)
        viewModel.loadOwner(s.ownerUsername)
        if (s.isImage) {
            // A photo stops the video player so that a previous video's playback does not continue
            // underneath it.
            exoPlayer.stop()
        } else {
            exoPlayer.setMediaItem(MediaItem.fromUri(s.videoUrl))
            // Without edit data, the video plays at full volume (1).
            exoPlayer.volume = edit?.videoVolume ?: 1f
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
        val music = edit?.music
        if (music != null) {
            musicPlayer.setMediaItem(MediaItem.fromUri(storyMusicUri(context, music)))
            musicPlayer.volume = music.volume
            musicPlayer.prepare()
            // The music start value is multiplied by 1000 for seekTo, which takes milliseconds.
            // For example, 12.5 becomes 12500 ms.
            musicPlayer.seekTo((music.start * 1000).toLong())
            musicPlayer.playWhenReady = true
        } else {
            // A story without music stops any track left from the previous story.
            musicPlayer.stop()
        }
    }
    // Holding, typing a reply or looking at the viewers pauses the story.
    val paused = isHolding.value || replyFocused.value || showViewers.value || confirmDelete.value
    LaunchedEffect(paused) {
        exoPlayer.playWhenReady = !paused
        // Music resumes only if the current story has music.
        musicPlayer.playWhenReady = !paused && edit?.music != null
    }
    // Progress: a photo runs for its set time; a video follows the player.
    LaunchedEffect(story?.id, reloadKey.intValue, paused, isReady.value) {
        val s = story ?: return@LaunchedEffect
        while (!paused) {
            if (s.isImage) {
                // A photo's timer waits until the photo has loaded or failed. A failed photo still
                // counts down, so the viewer moves past it.
                if (!isReady.value && !failed.value) { delay(50); continue }
                val total = edit?.photoMillis() ?: 7_000L
                // Each 50 ms tick adds 50 divided by the total. With the default 7000 ms, that is
                // about 140 ticks before the value reaches 1.
                progress.floatValue += 50f / total
                // This goes through the State holder so that it calls the newest next lambda, then
                // leaves the loop.
                if (progress.floatValue >= 1f) { latestNext.value(); break }
            } else {
                val d = exoPlayer.duration
                // Progress is updated only when the player reports a positive duration.
                if (d > 0) progress.floatValue = (exoPlayer.currentPosition.toFloat() / d).coerceIn(0f, 1f)
            }
            delay(50)
        }
    }
    BackHandler { onBack() }

    // These are converted to pixels because drag deltas and dragY are measured in pixels.
    val closeThreshold = with(density) { 140.dp.toPx() }
    val upThreshold = with(density) { 90.dp.toPx() }
    Box(Modifier.fillMaxSize().background(Color.Black).imePadding()) {
        if (story != null) {
            StoryCanvasBox(
                Modifier.fillMaxSize().offset { IntOffset(0, dragY.value.roundToInt().coerceAtLeast(0)) }
                    .pointerInput(story.id) {
                        detectTapGestures(
                            onPress = { StoryPressHoldHandler(isHolding)(this, it) },
                            onTap = StoryTapHandler(
                                focusManager, this, replyFocused, latestPrevious, story, exoPlayer, edit,
                                progress, reloadKey, musicPlayer, latestNext,
                            ),
                        )
                    }
                    .pointerInput(story.id, isMine) {
                        detectVerticalDragGestures(
                            onDragStart = StoryHoldStartHandler(isHolding),
                            onDragEnd = StoryDragEndAction(
                                dragY, closeThreshold, onBack, upThreshold, isMine, story, this, scope,
                                isHolding, viewModel, showViewers, replyFocus,
                            ),
                            onDragCancel = StoryHoldReleaseAction(scope, isHolding, dragY),
                            onVerticalDrag = StoryDragHandler(scope, dragY, upThreshold),
                        )
                    },
                corner = 0.dp,
            ) { w, h ->
                if (story.isImage) {
                    // A change in reloadKey recreates StoryPhoto, so the photo loads again from
                    // scratch.
                    key(reloadKey.intValue) {
                        StoryPhoto(story.videoUrl, edit, onLoaded = MarkPlayerReady(isReady, failed), onFailed = MarkPlayerFailed(failed))
                    }
                } else {
                    StoryVideo(exoPlayer, edit)
                }
                StoryOverlay(edit, w, h, onMention = OpenProfileHandler(onOpenProfile))
                // The spinner shows while the media is not ready or is buffering, but never after
                // a failure.
                if ((!isReady.value || isBuffering.value) && !failed.value) {
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
                }
                if (failed.value) {
                    Text("Couldn't load this story", color = Color.White, modifier = Modifier.align(Alignment.Center))
                }
            }
            StoryTopBar(shown, storyIndex.intValue, progress.floatValue, story, group?.ownerName.orEmpty(), viewModel, isMine,
                onBack, onOpenProfile, confirmDelete)
            StoryBottomBar(story, isMine, viewModel, showViewers, replyText, replyFocus, replyFocused)
        }
        viewModel.toast.value?.let {
            Text(it, color = Color.White, fontSize = 13.sp,
                modifier = Modifier.align(Alignment.Center).clip(RoundedCornerShape(20.dp)).background(Color(0xCC000000))
                    .padding(horizontal = 16.dp, vertical = 10.dp))
            // This is keyed on the message, so a new toast restarts the 2-second timer before
            // clearToast runs.
            LaunchedEffect(it) { delay(2000); viewModel.clearToast() }
        }
    }
    if (showViewers.value && story != null) {
        ModalBottomSheet(onDismissRequest = { showViewers.value = false }) {
            Column(Modifier.padding(bottom = 24.dp)) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Viewed by ${viewModel.viewers.value.size}", fontWeight = FontWeight.Bold, fontSize = 17.sp, modifier = Modifier.weight(1f))
                    IconButton(onClick = CloseViewersAndConfirm(showViewers, confirmDelete)) { Icon(Icons.Filled.Delete, "Delete story") }
                }
                // The list below is always composed, so any viewers already in the list still show
                // while loading.
                if (viewModel.loadingViewers.value) {
                    CircularProgressIndicator(Modifier.padding(20.dp).align(Alignment.CenterHorizontally))
                } else if (viewModel.viewers.value.isEmpty()) {
                    Text("No views yet", modifier = Modifier.padding(20.dp))
                }
                LazyColumn(Modifier.heightIn(max = 400.dp)) {
                    // Usernames must be unique here, because LazyColumn rejects duplicate keys.
                    items(viewModel.viewers.value, key = { it.username }) { u ->
                        val name = "${u.firstName} ${u.lastName}".trim().ifBlank { u.username }
                        Row(
                            Modifier.fillMaxWidth().clickable { showViewers.value = false; onOpenProfile(u.username) }
                                .padding(horizontal = 20.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            ProfileImage(u.profilePhotoUri, name, Modifier.size(40.dp).clip(CircleShape))
                            Spacer(Modifier.width(12.dp))
                            Text(name, fontSize = 15.sp)
                        }
                    }
                }
            }
        }
    }
    if (confirmDelete.value && story != null) {
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            title = { Text("Delete this story?") },
            text = { Text("It will be removed for everyone.") },
            confirmButton = { TextButton(onClick = DeleteStoryAction(story, viewModel, confirmDelete, deleted)) { Text("Delete", color = Color(0xFFE0435D)) } },
            dismissButton = { TextButton(onClick = { confirmDelete.value = false }) { Text("Cancel") } },
        )
    }
}

/**
 * Draws one progress segment per shown story, then the owner's avatar, name and age, the delete
 * and close buttons, and the title if there is one. Tapping the owner area opens their profile.
 */
@Composable
private fun StoryTopBar(
    shown: List<StoryItem>,
    index: Int,
    progress: Float,
    story: StoryItem,
    ownerName: String,
    viewModel: StoryViewerHelperViewModel,
    isMine: Boolean,
    onBack: () -> Unit,
    onOpenProfile: (String) -> Unit,
    confirmDelete: MutableState<Boolean>,
) {
    // The owner is looked up by trimmed, lower-cased username. Until it is loaded, the result is
    // null and the avatar gets a null photo.
    val owner = viewModel.owners[story.ownerUsername.trim().lowercase()]
    Column(Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 10.dp, vertical = 8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Segments before the current index are full, the current one shows progress, and
            // later ones are empty. For example, index 2 of 4 gives 1, 1, progress, 0.
            shown.forEachIndexed { i, _ ->
                LinearProgressIndicator(
                    progress = { if (i < index) 1f else if (i == index) progress else 0f },
                    modifier = Modifier.weight(1f).height(3.dp).clip(RoundedCornerShape(2.dp)),
                    color = Color.White,
                    trackColor = Color.White.copy(alpha = 0.35f),
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(Modifier.weight(1f).clickable { onOpenProfile(story.ownerUsername) }, verticalAlignment = Alignment.CenterVertically) {
                // Your own story uses your own photo instead of the looked-up owner's.
                StoryAvatar(if (isMine) viewModel.myPhotoUri else owner?.profilePhotoUri, ownerName, 36.dp)
                Spacer(Modifier.width(10.dp))
                Column {
                    Text(if (isMine) "My status" else ownerName, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    Text(statusTimeAgo(story.createdAtMillis), color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                }
            }
            if (isMine) IconButton(onClick = { confirmDelete.value = true }) { Icon(Icons.Filled.Delete, "Delete story", tint = Color.White) }
            IconButton(onClick = onBack) { Icon(Icons.Filled.Close, "Close", tint = Color.White) }
        }
        if (story.title.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(story.title, color = Color.White, fontSize = 14.sp)
        }
    }
}

/**
 * Uses the BoxScope receiver to pin itself to the bottom. The owner sees a viewer count that opens
 * the viewers sheet, while everyone else sees reactions and a reply field.
 */
@Composable
private fun androidx.compose.foundation.layout.BoxScope.StoryBottomBar(
    story: StoryItem,
    isMine: Boolean,
    viewModel: StoryViewerHelperViewModel,
    showViewers: MutableState<Boolean>,
    replyText: MutableState<String>,
    replyFocus: FocusRequester,
    replyFocused: MutableState<Boolean>,
) {
    Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(12.dp)) {
        if (isMine) {
            Row(
                Modifier.align(Alignment.CenterHorizontally).clip(RoundedCornerShape(20.dp)).background(Color(0x66000000))
                    .clickable { viewModel.loadViewers(story); storyViewerScreenLambda22(showViewers, true) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.Visibility, null, tint = Color.White, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                // Your own username is left out of the count, and names are trimmed and
                // lower-cased before comparing. For example, "Bob" and " me " with myUsername "me"
                // count as 1.
                Text("${story.viewedByUsernames.count { it.trim().lowercase() != viewModel.myUsername }}", color = Color.White)
            }
            // The owner gets no reactions or reply field.
            return@Column
        }
        Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
            QuickStoryReactions.forEach { emoji ->
                Text(emoji, fontSize = 26.sp, modifier = Modifier.clickable(onClick = ReplyBarReactAction({ viewModel.sendReaction(story, it) }, emoji, replyText)))
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Focus changes set replyFocused, which pauses the story while you type.
            BasicTextField(
                value = replyText.value,
                onValueChange = { replyText.value = it },
                singleLine = true,
                textStyle = TextStyle(color = Color.White, fontSize = 15.sp),
                cursorBrush = SolidColor(Color.White),
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(24.dp)).background(Color(0x33FFFFFF))
                    .padding(horizontal = 16.dp, vertical = 12.dp).focusRequester(replyFocus)
                    .onFocusChanged { replyFocused.value = it.isFocused },
                decorationBox = { inner ->
                    if (replyText.value.isEmpty()) Text("Reply…", color = Color.White.copy(alpha = 0.7f), fontSize = 15.sp)
                    inner()
                },
            )
            // The send button appears only when the text is not blank, so whitespace alone hides
            // it.
            if (replyText.value.isNotBlank()) {
                // The text is sent first, then the field is cleared.
                IconButton(onClick = { viewModel.sendReply(story, replyText.value); replyText.value = "" }) {
                    Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = Color.White)
                }
            }
        }
    }
}
