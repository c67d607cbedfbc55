/*
 * Draws the full-screen call view from CallManager's observable state plus two callbacks.
 * CallScreen reads the phase, peer, media flags, video tracks and connection time, and builds a
 * status line from them. It then layers a full-size video, an optional draggable inset, and a
 * header and control row over a gradient. A once-a-second effect refreshes the clock while a
 * connection time is set. The phase and the call kind decide which buttons appear.
 * LiveBlockedByCall is a separate static notice with one Back button.
 */
package com.solnerix.app.presentation.call

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.call.CallManager
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.live.LiveVideoView
import com.solnerix.app.presentation.live.liveClock
import com.solnerix.app.util.ProfileImage
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * The call surface: the peer (or their video), the call's state and length, and the controls of
 * each phase: answer or decline while ringing in, mic, camera, flip, speaker and hang up otherwise.
 */
@Composable
fun CallScreen(onAnswer: () -> Unit, onMinimize: () -> Unit) {
    // Each `by` read subscribes this composable to that CallManager state, so a change in any of
    // them recomposes the whole screen.
    val phase by CallManager.phase
    val peer by CallManager.peer
    val video by CallManager.video
    val micOn by CallManager.micOn
    val camOn by CallManager.camOn
    val speakerOn by CallManager.speakerOn
    val local by CallManager.localVideo
    val remote by CallManager.remoteVideo
    val connectedAt by CallManager.connectedAt
    val room = CallManager.room
    // controls is consulted only while remote video is shown. Without remote video the header and
    // buttons are drawn regardless of it.
    val controls = remember { mutableStateOf(true) }
    // smallOffset is the inset's drag displacement in pixels, added on top of its top-end
    // placement. It starts at zero and is remembered across recompositions, but it resets when the
    // screen leaves composition.
    val smallOffset = remember { mutableStateOf(Offset.Zero) }
    // swapped exchanges which track fills the screen and which sits in the inset.
    val swapped = remember { mutableStateOf(false) }
    // now is seeded at first composition so the clock has a value before the effect's first tick.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The effect is keyed on connectedAt, so it relaunches when the connection time changes.
    // Inside the loop, connectedAt is the value captured at launch. If that value is 0 or less the
    // body never runs; otherwise the loop only stops when the key changes or the screen leaves.
    LaunchedEffect(connectedAt) {
        while (connectedAt > 0) { now.longValue = System.currentTimeMillis(); delay(1000) }
    }
    // When the display name is blank, the username is used instead. A null peer or a null name
    // gives "", not the username. Example: name "" and username "sam" gives "sam".
    val name = peer?.name?.ifBlank { peer?.username.orEmpty() } ?: ""
    // showRemote requires a video call, a remote track and a room. It chooses between the video
    // layout and the avatar layout.
    val showRemote = video && remote != null && room != null
    val status = when (phase) {
        CallManager.Phase.INCOMING -> if (video) "Incoming video call" else "Incoming voice call"
        CallManager.Phase.OUTGOING -> "Calling…"
        CallManager.Phase.CONNECTING -> "Connecting…"
        // Elapsed whole seconds are passed to liveClock. Example: connectedAt 10000 and now 75500
        // give 65500 ms, which is 65 s. Coercing to zero keeps a clock that lags connectedAt from
        // producing a negative value.
        CallManager.Phase.ACTIVE -> if (connectedAt > 0) liveClock((now.longValue - connectedAt).coerceAtLeast(0L) / 1000) else "Connected"
        CallManager.Phase.ENDED -> "Call ended"
        CallManager.Phase.IDLE -> ""
    }
    // The tap detector is keyed on showRemote, so its handler is rebuilt with the current value
    // whenever remote video appears or disappears.
    Box(
        Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF0E3B2A), Color(0xFF07140F))))
            .pointerInput(showRemote) { detectTapGestures(onTap = ToggleControlsTap(showRemote, controls)) },
    ) {
        // swap needs the camera on and a local track. The stored swapped flag survives while those
        // fail, so the swap comes back once the camera does.
        val swap = swapped.value && camOn && local != null
        // The big view shows the local track (mirrored) when swapped, otherwise the remote track
        // unmirrored.
        if (showRemote && room != null) {
            val big = if (swap) local else remote
            LiveVideoView(room, big, mirror = swap, modifier = Modifier.fillMaxSize())
        }
        // The inset appears only with remote video and a live local camera. It reads swapped.value
        // directly rather than swap; this branch already requires camOn and local, so the two
        // agree here.
        if (video && camOn && local != null && room != null && showRemote) {
            val density = LocalDensity.current
            val small = if (swapped.value) remote else local
            // Modifier order matters here. Padding sets the inset 16dp in from the top-end corner
            // below the status bar. Offset then shifts it by the drag distance, and size and clip
            // apply to the shifted box. Both pointerInput blocks are keyed on Unit, so their
            // handlers are built once.
            Box(
                Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(16.dp)
                    .offset { IntOffset(smallOffset.value.x.roundToInt(), smallOffset.value.y.roundToInt()) }
                    .size(110.dp, 160.dp).clip(RoundedCornerShape(14.dp))
                    .pointerInput(Unit) { detectDragGestures(onDrag = DragSmallVideo(density, smallOffset)) }
                    .pointerInput(Unit) { detectTapGestures(onTap = SmallVideoTap { swapped.value = !swapped.value }) },
            ) { LiveVideoView(room, small, mirror = !swapped.value, modifier = Modifier.fillMaxSize()) }
        } else if (video && camOn && local != null && room != null) {
            // When there is no remote video but the camera is on, the mirrored local preview fills
            // the screen behind the avatar overlay.
            LiveVideoView(room, local, mirror = true, modifier = Modifier.fillMaxSize())
        }
        // Without remote video the overlay always shows; over remote video it follows the controls
        // flag.
        if (!showRemote || controls.value) {
            Column(
                Modifier.fillMaxWidth().statusBarsPadding().padding(top = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                    if (phase != CallManager.Phase.INCOMING) {
                        IconButton(onClick = onMinimize) { Icon(Icons.Filled.KeyboardArrowDown, "Minimize", tint = Color.White) }
                    }
                }
                // The avatar is shown only without remote video. Over video, the name and status
                // sit directly under the header row.
                if (!showRemote) {
                    Spacer(Modifier.height(40.dp))
                    ProfileImage(peer?.photo, name, Modifier.size(120.dp).clip(CircleShape))
                    Spacer(Modifier.height(18.dp))
                }
                Text(name, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                Text(status, color = Color.White.copy(alpha = 0.8f), fontSize = 15.sp)
            }
            Row(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(bottom = 36.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Buttons by phase: INCOMING shows decline and answer; ENDED and IDLE show an
                // empty row. Every other phase shows mic, then either camera and flip (video) or
                // speaker (voice), then hang up.
                if (phase == CallManager.Phase.INCOMING) {
                    CallButton(Icons.Filled.CallEnd, "Decline", Color(0xFFE0435D), DeclineAction)
                    CallButton(if (video) Icons.Filled.Videocam else Icons.Filled.Call, "Answer", Color(0xFF22C55E), onAnswer)
                } else if (phase != CallManager.Phase.ENDED && phase != CallManager.Phase.IDLE) {
                    // Colours invert with state. A muted mic gets a solid white circle with a
                    // black icon (dark = true); an open mic gets a translucent circle with a white
                    // icon.
                    CallButton(if (micOn) Icons.Filled.Mic else Icons.Filled.MicOff, if (micOn) "Mute" else "Unmute",
                        if (micOn) Color(0x33FFFFFF) else Color.White, ToggleMicAction, dark = !micOn)
                    if (video) {
                        CallButton(if (camOn) Icons.Filled.Videocam else Icons.Filled.VideocamOff, "Camera",
                            if (camOn) Color(0x33FFFFFF) else Color.White, ToggleCameraAction, dark = !camOn)
                        CallButton(Icons.Filled.Cameraswitch, "Flip", Color(0x33FFFFFF), FlipCameraAction)
                    } else {
                        // Speaker inverts the other way: the button is white with a dark icon
                        // while the speaker is on.
                        CallButton(Icons.AutoMirrored.Filled.VolumeUp, "Speaker",
                            if (speakerOn) Color.White else Color(0x33FFFFFF), ToggleSpeakerAction, dark = speakerOn)
                    }
                    CallButton(Icons.Filled.CallEnd, "Hang up", Color(0xFFE0435D), HangUpAction)
                }
            }
        }
    }
}

/**
 * Draws a 64dp coloured circle holding a 28dp icon, with the label underneath. dark switches the
 * icon tint to black for light circles, and the label doubles as the icon's content description.
 */
@Composable
private fun CallButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit, dark: Boolean = false) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.size(64.dp).clip(CircleShape).background(color).clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) { Icon(icon, label, tint = if (dark) Color.Black else Color.White, modifier = Modifier.size(28.dp)) }
        Spacer(Modifier.height(6.dp))
        Text(label, color = Color.White, fontSize = 12.sp)
    }
}

/** Shown instead of going live or watching one while a call is on. */
@Composable
fun LiveBlockedByCall(onClose: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color(0xFF07140F)), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.padding(32.dp)) {
            Icon(Icons.Filled.Call, null, tint = Color.White, modifier = Modifier.size(48.dp))
            Spacer(Modifier.height(14.dp))
            Text("You're on a call", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text("End the call to go live or watch a live.", color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
            Spacer(Modifier.height(20.dp))
            // clip and background come before clickable and padding, so the ripple and the touch
            // area cover the whole padded pill.
            Text(
                "Back", color = Color.White, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clip(RoundedCornerShape(20.dp)).background(Color(0x33FFFFFF)).clickable(onClick = onClose)
                    .padding(horizontal = 24.dp, vertical = 10.dp),
            )
        }
    }
}
