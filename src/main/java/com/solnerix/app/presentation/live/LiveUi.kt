/*
 * Compose building blocks for a live-streaming screen: a LiveKit video surface, a pulsing LIVE
 * badge, a viewer counter, comment and heart overlays, a countdown, a screen-on guard and a
 * story-row bubble for an ongoing live. LiveVideoView owns one TextureViewRenderer per Room and
 * moves it between tracks through paired effects, so its renderer lifecycle follows composition.
 * LiveRing and LiveRed are shared by LiveAvatar and LiveStoryBubble, and the bubble reuses
 * LivePill in its small form. FloatingHearts both reads and prunes the mutable heart list of the
 * HeartsState it is given on every frame, and compactLive and liveClock are plain formatters with
 * no Compose state.
 */
package com.solnerix.app.presentation.live

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.solnerix.app.data.live.LiveComment
import com.solnerix.app.data.live.LiveDoc
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.avatarModel
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.track.VideoTrack
import java.util.Locale
import kotlinx.coroutines.delay
import kotlin.math.sin
import livekit.org.webrtc.RendererCommon

/**
 * The last stop repeats the first color so the sweep closes without a hard seam where 360° meets
 * 0°.
 */
val LiveRing: Brush = Brush.sweepGradient(
    listOf(Color(0xFFFF1F4B), Color(0xFFFF3DB5), Color(0xFFFF7A00), Color(0xFFFF1F4B)),
)
/**
 * Same red as the ring's start; LiveStoryBubble uses it for the glow halo.
 */
val LiveRed = Color(0xFFFF1F4B)

/** Renders a LiveKit video track into a renderer tied to the room. */
@Composable
fun LiveVideoView(
    room: Room,
    track: VideoTrack?,
    mirror: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on room, so a new renderer is built and initialized against the room only when the
    // room changes, not on every recomposition.
    val renderer = remember(room) {
        TextureViewRenderer(context).apply {
            room.initVideoRenderer(this)
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            setEnableHardwareScaler(true)
        }
    }
    // Keyed on the renderer: when the room changes, the old renderer is released as the new one
    // replaces it, and the current one is released on leaving composition.
    DisposableEffect(renderer) {
        onDispose { renderer.release() }
    }
    // When the track changes, Compose runs the previous onDispose first, so the renderer is
    // detached from the old track before it is attached to the new one; a null track leaves it
    // with no source.
    DisposableEffect(track, renderer) {
        track?.addRenderer(renderer)
        onDispose { track?.removeRenderer(renderer) }
    }
    // Reapplied whenever mirror flips or the renderer is replaced, since a fresh renderer does not
    // inherit the old mirror setting.
    LaunchedEffect(mirror, renderer) { renderer.setMirror(mirror) }
    // AndroidView runs its factory only once per instance, so key(renderer) forces a new view when
    // the renderer changes; otherwise the released one would stay on screen.
    key(renderer) { AndroidView(factory = { renderer }, modifier = modifier) }
}

@Composable
fun LivePill(modifier: Modifier = Modifier, small: Boolean = false) {
    // The dot's alpha goes from 1 to 0.55 in 700 ms and back, giving a 1.4 s breathing cycle.
    val pulse = rememberInfiniteTransition("live")
    val dot by pulse.animateFloat(
        1f, 0.55f,
        infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "pulse",
    )
    // The small flag shrinks the padding, dot, gap and font together for compact use, such as
    // inside the story bubble.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFFFF1F4B), Color(0xFFFF3D7F))))
            .padding(horizontal = if (small) 5.dp else 8.dp, vertical = if (small) 1.dp else 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(if (small) 5.dp else 7.dp).alpha(dot).clip(CircleShape).background(Color.White),
        )
        Spacer(Modifier.width(if (small) 3.dp else 5.dp))
        Text(
            "LIVE",
            color = Color.White,
            fontSize = if (small) 9.sp else 12.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 0.6.sp,
        )
    }
}

@Composable
fun ViewerChip(count: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0x66000000))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Visibility, null, Modifier.size(14.dp), tint = Color.White)
        Spacer(Modifier.width(4.dp))
        androidx.compose.material3.Text(compactLive(count), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Examples: 999 gives "999", 1500 gives "1.5K", 9999 gives "10.0K" after rounding, 12345 gives
 * "12K" by integer division, 999999 gives "999K" and 2500000 gives "2.5M"; negative values fall
 * through unchanged.
 */
fun compactLive(n: Int): String = when {
    n >= 1_000_000 -> "%.1fM".format(Locale.ENGLISH, n / 1_000_000f)
    n >= 10_000 -> "${n / 1000}K"
    n >= 1000 -> "%.1fK".format(Locale.ENGLISH, n / 1000f)
    else -> "$n"
}

/**
 * Negative input is clamped to zero. Hours appear only when present: 59 gives "00:59", 3725 gives
 * "1:02:05".
 */
fun liveClock(seconds: Long): String {
    val s = seconds.coerceAtLeast(0)
    val h = s / 3600
    val m = (s % 3600) / 60
    val sec = s % 60
    return if (h > 0) "%d:%02d:%02d".format(Locale.ENGLISH, h, m, sec) else "%02d:%02d".format(Locale.ENGLISH, m, sec)
}

@Composable
fun LiveAvatar(photo: String?, size: Dp, ring: Boolean = false) {
    // With ring on, the 2 dp gradient border is drawn first and the 3 dp padding then insets the
    // clipped photo, leaving a gap inside the ring.
    Box(
        modifier = Modifier
            .size(size)
            .then(if (ring) Modifier.border(2.dp, LiveRing, CircleShape).padding(3.dp) else Modifier)
            .clip(CircleShape)
            .background(Color(0x33FFFFFF)),
        contentAlignment = Alignment.Center,
    ) {
        // A null or blank photo shows a person icon at 55% of the avatar size, e.g. about 22 dp
        // for a 40 dp avatar.
        if (!photo.isNullOrBlank()) {
            AsyncImage(
                model = avatarModel(photo),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Icon(Icons.Filled.Person, null, Modifier.size(size * 0.55f), tint = Color.White)
        }
    }
}

/**
 * Floating comments over the video, following the newest message.
 */
@Composable
fun LiveCommentsOverlay(
    comments: List<LiveComment>,
    hostUsername: String,
    modifier: Modifier = Modifier,
    onLongPress: ((LiveComment) -> Unit)? = null,
) {
    // Only the last 40 comments are shown; scroll to the newest one as they arrive.
    val listState = rememberLazyListState()
    // Once 40 comments are shown, the size stays at 40, so the newest id is what re-triggers the
    // scroll to the bottom.
    val shown = comments.takeLast(40)
    val newest = shown.lastOrNull()
    LaunchedEffect(shown.size, newest?.id) {
        if (shown.isNotEmpty()) listState.animateScrollToItem(shown.size - 1)
    }
    // The 40 dp top padding matches the 40 dp fade in drawFadeTop, so the first comment can scroll
    // fully clear of the faded band.
    LazyColumn(
        modifier = modifier.drawFadeTop(),
        state = listState,
        contentPadding = PaddingValues(top = 40.dp),
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Items are keyed by id, so ids must be unique within the shown window; LazyColumn rejects
        // duplicate keys.
        items(shown, key = { it.id }) { c ->
            val gift = parseGift(c.text)
            // Text that parseGift recognizes becomes a gift row; everything else is a styled line,
            // with the callback bound to this comment or left null.
            if (gift != null) GiftBannerRow(c.username, c.photo, gift)
            else StyledCommentLine(
                username = c.username,
                content = c.text,
                isHost = c.username == hostUsername,
                photo = c.photo,
                isNew = false,
                onLongPress = if (onLongPress != null) { { onLongPress(c) } } else null,
            )
        }
    }
}

/**
 * Offscreen compositing confines the DstIn blend to this layer, so the gradient fades only the
 * comments and not the video drawn beneath.
 */
private fun Modifier.drawFadeTop(): Modifier =
    graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent {
            // DstIn keeps the drawn content scaled by the gradient's alpha: fully hidden at the
            // top edge and fully visible from 40 dp down.
            drawContent()
            // Soft top fade so arriving comments don't clip hard against the video edge.
            drawRect(
                Brush.verticalGradient(
                    listOf(Color.Transparent, Color.Black),
                    startY = 0f, endY = 40.dp.toPx(),
                ),
                blendMode = BlendMode.DstIn,
            )
        }

/**
 * Floating hearts: rise from the bottom, fade near the top, gentle sine drift.
 */
@Composable
fun FloatingHearts(state: HeartsState, modifier: Modifier = Modifier) {
    // Wall-clock time, refreshed once per frame below, drives every heart's progress.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Runs until the composable leaves composition or state changes, dropping hearts older than
    // 2200 ms so the list stays bounded.
    LaunchedEffect(state) {
        while (true) {
            withFrameMillis { now = System.currentTimeMillis() }
            state.hearts.removeAll { now - it.born > 2200 }
        }
    }
    BoxWithConstraints(modifier) {
        val height = maxHeight
        for (h in state.hearts) {
            // Progress t is age over 2200 ms. For example, age 1100 gives t 0.5: the heart is
            // halfway up at full alpha. Age 1870 gives t 0.85 and alpha (1 − 0.85) / 0.3 = 0.5.
            // Hearts whose birth time is still ahead are skipped.
            val t = ((now - h.born) / 2200f).coerceIn(0f, 1f)
            if (now < h.born) continue
            // The sideways drift is sin(6t) scaled by drift × 26 dp, about one sine period over
            // the rise. Size is h.size × 26 dp and tilt is drift × 18°.
            Icon(
                imageVector = Icons.Filled.Favorite,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(
                        x = (h.drift * 26f * sin(6f * t)).dp,
                        y = -(height * t),
                    )
                    .size((h.size * 26f).dp)
                    .alpha(if (t < 0.7f) 1f else (1f - t) / 0.3f)
                    .rotate(h.drift * 18f),
                tint = h.color,
            )
        }
    }
}

/** Keeps the screen on while this is in composition. */
@Composable
fun KeepScreenOn() {
    val view = LocalView.current
    // The flag is set on this composition's view and cleared on dispose or when the view changes.
    DisposableEffect(view) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
}

/** A 3-2-1 countdown, then [onDone]. */
@Composable
fun Countdown(onDone: () -> Unit) {
    // n lives in remembered state. The effect runs once: 3, then 2, 1 and 0 at 800 ms steps, so
    // onDone fires after about 2.4 s. It is never called if the countdown leaves composition
    // first.
    var n by remember { mutableIntStateOf(3) }
    LaunchedEffect(Unit) {
        while (n > 0) {
            delay(800)
            n--
        }
        // By this point n is 0, so the text below is already empty while onDone runs.
        onDone()
    }
    Box(Modifier.fillMaxSize().background(Color(0x55000000)), contentAlignment = Alignment.Center) {
        androidx.compose.material3.Text(
            if (n > 0) "$n" else "",
            color = Color.White,
            fontSize = 96.sp,
            fontWeight = FontWeight.Black,
        )
    }
}

/**
 * Live bubble in the stories row: a rotating gradient ring over a pulsing glow halo,
 * the host avatar, a small "LIVE" pill and the host name.
 */
@Composable
fun LiveStoryBubble(
    live: LiveDoc,
    textColor: Color,
    surface: Color,
    onClick: () -> Unit,
) {
    // Both animations share one transition. The ring turns a full 360° every 2.4 s at linear
    // speed, and the glow swings between 0.55 and 1 every 900 ms.
    val spin = rememberInfiniteTransition("liveRing")
    val turn by spin.animateFloat(
        0f, 360f, infiniteRepeatable(tween(2400, easing = LinearEasing)), label = "turn",
    )
    val pulse by spin.animateFloat(
        0.55f, 1f, infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "glow",
    )
    Column(
        modifier = Modifier.width(70.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The clip comes before clickable, so the touch ripple is round.
        Box(
            modifier = Modifier
                .size(68.dp)
                .clip(CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // Glow halo that brightens on the pulse, under the rotating ring.
            Canvas(Modifier.fillMaxSize()) {
                // With the 68 dp box, stroke is 3 dp. The halo is centered at 32.5 dp radius with
                // a 7.8 dp width, and the ring at 31 dp with a 3 dp width. The halo's alpha ranges
                // from about 0.15 to 0.28.
                val stroke = 3.dp.toPx()
                drawCircle(
                    color = LiveRed.copy(alpha = 0.28f * pulse),
                    radius = size.minDimension / 2f - stroke / 2f,
                    style = Stroke(stroke * 2.6f),
                )
                // rotate turns the canvas around its center, so the sweep gradient appears to spin
                // while the circle stays put.
                rotate(turn) {
                    drawCircle(
                        brush = LiveRing,
                        radius = size.minDimension / 2f - stroke,
                        style = Stroke(stroke),
                    )
                }
            }
            // Avatar face with a surface-colored gap.
            Box(
                modifier = Modifier
                    .size(58.dp)
                    .clip(CircleShape)
                    .background(surface)
                    .padding(2.dp)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Blank host photos fall back to a dimmed person icon tinted from textColor.
                if (live.hostPhoto.isNotBlank()) {
                    AsyncImage(
                        model = avatarModel(live.hostPhoto),
                        contentDescription = live.hostName,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Icon(Icons.Filled.Person, null, Modifier.size(26.dp), tint = textColor.copy(alpha = 0.6f))
                }
            }
            // Drawn last, so it overlaps the bottom of the ring; the surface-colored border
            // separates it from the gradient.
            LivePill(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .border(1.5.dp, surface, RoundedCornerShape(6.dp)),
                small = true,
            )
        }
        Spacer(Modifier.height(6.dp))
        // Falls back to the username with one leading "@" removed, e.g. "@host" gives "host", when
        // the display name is blank.
        androidx.compose.material3.Text(
            live.hostName.ifBlank { live.hostUsername.removePrefix("@") },
            color = textColor,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
