/*
 * Plays one reel full screen with its own player, built per reel id, and lays the side rail, owner
 * row, caption and scrub bar over the video. Playback follows isActive and a user pause through
 * playWhenReady. A 250 ms polling loop runs only while the page is active and feeds both the scrub
 * bar's progress and a ViewTracker. Taps on the rail and owner row set flags on that tracker
 * before calling the caller's handler. The tracker is flushed to onRecordView when the page
 * becomes inactive, and it is also handed to ReelViewTrackerDisposable for when the page leaves
 * composition.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Comment
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.solnerix.app.data.session.ViewSession
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.cleanHandle
import com.solnerix.app.util.ReelInteractions
import com.solnerix.app.util.ReelPlayer
import kotlinx.coroutines.delay

/**
 * One full-screen reel: plays while [isActive], tap pauses, double-tap likes, the bottom bar
 * scrubs. The side rail likes, comments, saves, shares and opens the "more" menu. How long it was
 * watched is handed to [onRecordView] when the page goes.
 */
@Composable
fun ReelPage(
    reel: ReelItem,
    isActive: Boolean,
    myUsername: String,
    isFollowing: Boolean,
    onTap: () -> Unit,
    onLike: () -> Unit,
    onComment: () -> Unit,
    onSave: () -> Unit,
    onShare: () -> Unit,
    onFollowToggle: () -> Unit,
    onOpenProfile: () -> Unit,
    onMoreOptions: (() -> Unit)? = null,
    onCollabsClick: (() -> Unit)? = null,
    onRecordView: ((ViewSession) -> Unit)? = null,
    onMoreClick: () -> Unit = {},
    source: String = "reels",
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A new player is built whenever reel.id changes. The DisposableEffect keyed the same way
    // gives it the video, sets it to repeat one item and prepares it.
    val exoPlayer = remember(reel.id) { ReelPlayer.build(context) }
    val userPaused = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val showPlayPauseFlash = remember { mutableStateOf(false) }
    val showHeart = remember { mutableStateOf(false) }
    val muted = remember { mutableStateOf(false) }
    val isScrubbing = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(0f) }
    val durationMs = remember { mutableLongStateOf(0L) }
    // The tracker is keyed on reel.id, so watch figures never carry over from one reel to the
    // next. source goes into it with the id.
    val tracker = remember(reel.id) { ViewTracker(reel.id, source) }
    // rememberUpdatedState lets the effects and gesture blocks below, which start once per key,
    // call the newest onRecordView and onTap instead of the ones from their first composition.
    val latestOnViewEnd = rememberUpdatedState(onRecordView)
    val doubleTapLike = rememberUpdatedState(onTap)

    DisposableEffect(reel.id) {
        exoPlayer.setMediaItem(MediaItem.fromUri(reel.videoUrl))
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer.prepare()
        // Whatever ReleasePlayerOnDispose returns becomes this effect's dispose step. It runs for
        // the old player when reel.id changes or the page leaves composition.
        ReleasePlayerOnDispose(exoPlayer)
    }
    DisposableEffect(reel.id) { ReelViewTrackerDisposable(tracker, latestOnViewEnd) }
    LaunchedEffect(isActive, userPaused.value) {
        // The video plays only when the page is active and the user has not paused it. isPlaying
        // mirrors this request, not whether the player has buffered and started.
        exoPlayer.playWhenReady = isActive && !userPaused.value
        isPlaying.value = exoPlayer.playWhenReady
        // Leaving the page ends this view: what was watched is handed on.
        if (!isActive) tracker.flush(latestOnViewEnd.value)
    }
    // Volume is 0 while muted and 1 otherwise.
    LaunchedEffect(muted.value) { exoPlayer.volume = if (muted.value) 0f else 1f }
    // Position, loops and watch time, sampled while the page plays.
    LaunchedEffect(isActive) {
        var last = exoPlayer.currentPosition
        // isActive here is the page parameter, not the coroutine's. When it turns false, the key
        // change cancels this loop at its delay, and the relaunched effect skips the loop.
        while (isActive) {
            delay(250)
            val pos = exoPlayer.currentPosition
            // Duration can be negative before it is known, so it is clamped to 0, and a 0 duration
            // blocks the progress update below.
            durationMs.longValue = exoPlayer.duration.coerceAtLeast(0L)
            tracker.durationMs = durationMs.longValue
            // Watch time grows by one 250 ms sample per tick only while the player is really
            // playing, so paused or stalled time is not counted.
            if (exoPlayer.isPlaying) tracker.watchedMs += 250
            // A backward jump of more than a second counts as one loop. For example, last 14,800
            // and pos 100 gives 1,100 < 14,800.
            if (pos + 1_000 < last) tracker.loops++
            last = pos
            // Progress is left alone while scrubbing, so the drag's value is not overwritten.
            // Otherwise it is position over duration: 3,000 of 12,000 ms gives 0.25.
            if (!isScrubbing.value && durationMs.longValue > 0L) progress.floatValue = pos.toFloat() / durationMs.longValue
        }
    }

    val liked = ReelInteractions.liked(reel, myUsername)
    val saved = ReelInteractions.saved(reel, myUsername)
    // The match is trimmed and ignores case, so " Alice" and "alice" count as the same owner, and
    // then no Follow button is drawn.
    val isMine = reel.ownerUsername.trim().equals(myUsername.trim(), ignoreCase = true)

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // The built-in controller is off because taps and the scrub bar here drive playback.
        // RESIZE_MODE_ZOOM fills the screen by cropping the video.
        AndroidView(
            factory = { ctx -> PlayerView(ctx).apply { useController = false; resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM } },
            update = { it.player = exoPlayer },
            modifier = Modifier.fillMaxSize().pointerInput(reel.id) {
                // The gesture block is keyed on reel.id, so it restarts only for a new reel. A
                // single tap goes to ReelTapToggle with the pause and flash states. A double tap
                // first marks the tracker liked, even if the reel was already liked, then hands on
                // to ReelDoubleTapHandler with the latest onTap.
                detectTapGestures(
                    onTap = ReelTapToggle(exoPlayer, scope, userPaused, isPlaying, showPlayPauseFlash),
                    onDoubleTap = { offset -> tracker.liked = true; ReelDoubleTapHandler(scope, doubleTapLike, showHeart).invoke(offset) },
                )
            },
        )
        AnimatedVisibility(showHeart.value, modifier = Modifier.align(Alignment.Center)) {
            Icon(Icons.Filled.Favorite, null, tint = Color(0xFFE0435D), modifier = Modifier.size(96.dp))
        }
        AnimatedVisibility(showPlayPauseFlash.value, modifier = Modifier.align(Alignment.Center)) {
            Icon(if (isPlaying.value) Icons.Filled.PlayArrow else Icons.Filled.Pause, null, tint = Color.White, modifier = Modifier.size(72.dp))
        }

        // Side rail.
        Column(
            Modifier.align(Alignment.BottomEnd).padding(end = 8.dp, bottom = 96.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // liked holds the state before the tap, so the tracker records the state the toggle
            // moves to, and an unlike records false.
            IconButton(onClick = { tracker.liked = !liked; onLike() }) {
                Icon(if (liked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, "Like", tint = if (liked) Color(0xFFE0435D) else Color.White, modifier = Modifier.size(32.dp))
            }
            // hideLikes hides only the count; the like button stays.
            if (!reel.hideLikes) Text(ReelInteractions.likeCount(reel, myUsername).toString(), color = Color.White, fontSize = 12.sp)
            // With comments off, neither the button nor the count is drawn.
            if (!reel.commentsOff) {
                IconButton(onClick = { tracker.commented = true; onComment() }) { Icon(Icons.AutoMirrored.Filled.Comment, "Comments", tint = Color.White, modifier = Modifier.size(30.dp)) }
                Text(reel.commentCount.toString(), color = Color.White, fontSize = 12.sp)
            }
            // As with likes, the tracker stores the saved state after the toggle.
            IconButton(onClick = { tracker.saved = !saved; onSave() }) {
                Icon(if (saved) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder, "Save", tint = Color.White, modifier = Modifier.size(30.dp))
            }
            IconButton(onClick = { tracker.shared = true; onShare() }) { Icon(Icons.Filled.Share, "Share", tint = Color.White, modifier = Modifier.size(30.dp)) }
            if (!reel.hideShares) Text(reel.shareCount.toString(), color = Color.White, fontSize = 12.sp)
            IconButton(onClick = { muted.value = !muted.value }) {
                Icon(if (muted.value) Icons.Filled.VolumeOff else Icons.Filled.VolumeUp, if (muted.value) "Unmute" else "Mute", tint = Color.White)
            }
            // onMoreOptions, when given, takes precedence over onMoreClick.
            IconButton(onClick = onMoreOptions ?: onMoreClick) { Icon(Icons.Filled.MoreVert, "More", tint = Color.White) }
        }

        // Owner, caption and scrub bar.
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().navigationBarsPadding().padding(start = 14.dp, end = 72.dp, bottom = 16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Both the avatar and the handle mark the profile visit before opening it.
                Box(Modifier.size(36.dp).clip(CircleShape).background(Color.DarkGray).clickable { tracker.visitedProfile = true; onOpenProfile() }) {
                    if (reel.ownerPhotoUri != null) AsyncImage(reel.ownerPhotoUri, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
                Spacer(Modifier.width(8.dp))
                Text(
                    "@" + reel.ownerUsername.cleanHandle(), color = Color.White, fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable { tracker.visitedProfile = true; onOpenProfile() },
                )
                if (!isMine) {
                    Spacer(Modifier.width(10.dp))
                    // A tap records the follow state it moves to, the opposite of isFollowing.
                    Text(
                        if (isFollowing) "Following" else "Follow", color = Color.White, fontSize = 12.sp,
                        modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(Color.White.copy(alpha = 0.2f))
                            .clickable { tracker.followed = !isFollowing; onFollowToggle() }.padding(horizontal = 10.dp, vertical = 4.dp),
                    )
                }
            }
            if (reel.collaborators.isNotEmpty()) {
                // The collaborator line is clickable only when onCollabsClick is given.
                Text(
                    "with " + reel.collaborators.joinToString { "@${it.cleanHandle()}" }, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp,
                    modifier = if (onCollabsClick != null) Modifier.clickable(onClick = onCollabsClick) else Modifier,
                )
            }
            if (reel.caption.isNotBlank()) {
                Text(reel.caption, color = Color.White, fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.height(10.dp))
            Box(
                Modifier.fillMaxWidth().height(18.dp).pointerInput(reel.id) {
                    detectHorizontalDragGestures(
                        onDragStart = ScrubStart(isScrubbing),
                        onDragEnd = ScrubEnd(isScrubbing),
                        onDragCancel = ScrubCancel(isScrubbing),
                        onHorizontalDrag = ScrubDrag(this, exoPlayer, progress, durationMs),
                    )
                }.pointerInput(reel.id) { detectTapGestures(onTap = ScrubSeek(this, exoPlayer, progress, durationMs)) },
                contentAlignment = Alignment.CenterStart,
            ) {
                Box(Modifier.fillMaxWidth().height(if (isScrubbing.value) 4.dp else 2.dp).background(Color.White.copy(alpha = 0.3f)))
                // progress is the filled fraction of the track's width.
                Box(Modifier.fillMaxWidth(progress.floatValue).height(if (isScrubbing.value) 4.dp else 2.dp).background(Color.White))
            }
        }
    }
}
