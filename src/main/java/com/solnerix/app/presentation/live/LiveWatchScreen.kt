/*
 * Shows a live stream to a viewer, driven entirely by LiveWatchViewModel state: stage, live,
 * video, hostPaused, reconnecting, needsFollow, error, comments and notice. Everything sits in one
 * full-screen Box whose children are drawn in order, so each layer covers the ones before it:
 * blurred backdrop, video, gesture layer, scrims, top bar, stage content, then the notice toast.
 * The stage picks which centered screen or watching dock appears. The report dialog lives outside
 * the Box and is toggled by local state. Its result comes back through vm.notice, which this
 * screen both shows and clears.
 */
package com.solnerix.app.presentation.live

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnerix.app.data.live.LiveApi
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.avatarModel
import kotlinx.coroutines.delay

/**
 * Watches a live as a viewer: shows the host's video with chat, hearts and a report dialog, plus
 * centered screens for joining, ended, blocked and paused states.
 */
@Composable
fun LiveWatchScreen(
    onClose: () -> Unit,
    vm: LiveWatchViewModel = hiltViewModel(),
) {
    // Local flag, not view-model state. The flag button in the dock sets it, and the dialog clears
    // it on cancel or send.
    var showReport by remember { mutableStateOf(false) }
    // Keep the screen on while watching.
    KeepScreenOn()
    // System back closes the watch screen.
    BackHandler(onBack = onClose)
    val focusManager = LocalFocusManager.current

    // Reading these through `by` subscribes the screen to them, so any change to stage, live or
    // video recomposes the whole screen.
    val stage by vm.stage
    val live by vm.live
    val video by vm.video

    // Prefers the display name and falls back to the username without its leading "@". For
    // example, a blank hostName with hostUsername "@host1" gives "host1". A null live gives "".
    val hostName = live?.let { it.hostName.ifBlank { it.hostUsername.removePrefix("@") } } ?: ""

    // Tapping the host identity (avatar/name) closes the watch screen, then opens the host's
    // profile on the main navigator.
    val openHost: () -> Unit = remember(live, onClose) {
        {
            // Only a non-blank username does anything; otherwise the tap is silently ignored. The
            // username goes into SelectedUserHolder before navigating because the "user_profile"
            // route carries no argument. If AppNavigator.controller is null, the screen still
            // closes but nothing opens.
            live?.hostUsername?.takeIf { it.isNotBlank() }?.let { username ->
                SelectedUserHolder.selectedUsername = username
                onClose()
                AppNavigator.controller?.navigate("user_profile")
            }
        }
    }

    // Children are drawn in declaration order, so later siblings sit on top of earlier ones and
    // receive touches first.
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.TopStart) {
        // Backdrop photo, visible while there is no remote video.
        if (video == null && !live?.hostPhoto.isNullOrBlank()) {
            // A null live makes hostPhoto null, which counts as blank, so no backdrop is drawn
            // until the live has loaded with a photo.
            AsyncImage(
                model = avatarModel(live?.hostPhoto),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().blur(40.dp),
                contentScale = ContentScale.Crop,
            )
            // A 60%-opaque black wash over the blurred photo, so white text stays readable on
            // bright photos.
            Box(Modifier.fillMaxSize().background(Color(0x99000000)))
        }

        // Full-bleed remote video.
        if (stage == LiveWatchViewModel.Stage.WATCHING && video != null) {
            // The video needs both WATCHING and a non-null track. A track that exists in any other
            // stage shows neither video nor backdrop, leaving plain black.
            LiveVideoView(vm.room, video, false, Modifier.fillMaxSize())
        }

        // Double-tap to heart + tap to dismiss the keyboard. Sits above the video but below all
        // controls, which consume their own presses.
        Box(
            Modifier.fillMaxSize().pointerInput(Unit) {
                // Keying pointerInput on Unit keeps one detector alive across recompositions. This
                // layer exists in every stage, not only while watching, so double-tap reaches
                // vm.heart() whatever the stage.
                detectTapGestures(onDoubleTap = { vm.heart() }, onTap = { focusManager.clearFocus() })
            },
        )

        // Top + bottom scrims, then the overlay (top bar, states, comments, dock).
        // Top scrim — fades the host pill / live pill + close into the video.
        Box(
            Modifier
                .fillMaxWidth()
                .height(170.dp)
                .background(Brush.verticalGradient(listOf(Color(0x99000000), Color.Transparent))),
        )
        // Bottom scrim — darkens the comments + bottom bar so chat stays readable over the video.
        Box(
            Modifier
                .fillMaxWidth()
                .height(320.dp)
                .align(Alignment.BottomCenter)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xB3000000)))),
        )

        // Top bar, offset below the status bar. It is drawn in every stage, so the host identity
        // and close button stay reachable.
        Row(
            Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the host identity all width left after the pills and close button,
            // pushing those to the right edge. Clipping before clickable keeps the press ripple
            // inside the rounded shape.
            Row(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(22.dp))
                    .clickable(onClick = openHost)
                    .padding(end = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LiveAvatar(live?.hostPhoto, 38.dp, stage == LiveWatchViewModel.Stage.WATCHING)
                Spacer(Modifier.width(8.dp))
                // fill = false lets the column shrink to its text, but never wider than the space
                // left, so long names ellipsize instead of pushing the pills off.
                Column(Modifier.weight(1f, fill = false)) {
                    // Spelled out as material3 Text because the bare Text in this file resolves to
                    // the imported com.solnerix.app.i18n.Text.
                    androidx.compose.material3.Text(
                        hostName,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    (live?.title ?: "").takeIf { it.isNotBlank() }?.let {
                        // The title line is omitted entirely when the title is null or blank, so
                        // the name centers alone beside the avatar.
                        androidx.compose.material3.Text(
                            it,
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // The live and viewer chips appear only while watching. A null live shows a count of
            // 0.
            if (stage == LiveWatchViewModel.Stage.WATCHING) {
                LivePill()
                Spacer(Modifier.width(6.dp))
                ViewerChip(live?.viewerCount ?: 0)
                Spacer(Modifier.width(6.dp))
            }
            // Close is outside every stage check, so the user can always leave, including while
            // joining or blocked.
            RoundIcon(Icons.Filled.Close, "Close", onClick = onClose)
        }

        // Non-interactive / terminal states, centered.
        when (stage) {
            // Joining shows the avatar with a spinner.
            LiveWatchViewModel.Stage.JOINING -> Centered {
                LiveAvatar(live?.hostPhoto, 96.dp, true)
                Spacer(Modifier.height(18.dp))
                CircularProgressIndicator(Modifier.size(26.dp), color = Color.White, strokeWidth = 2.5.dp)
                Spacer(Modifier.height(10.dp))
                Text("Joining the live…", color = Color.White, fontWeight = FontWeight.SemiBold)
            }

            // Ended screen: the notification sentence needs a host name, so a blank hostName drops
            // it and keeps only the headline and button.
            LiveWatchViewModel.Stage.ENDED -> Centered {
                LiveAvatar(live?.hostPhoto, 96.dp)
                Spacer(Modifier.height(18.dp))
                Text("This live video has ended", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
                if (hostName.isNotBlank()) {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "You'll get a notification when $hostName goes live again.",
                        color = Color.White.copy(alpha = 0.75f),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(Modifier.height(22.dp))
                // Uses the same openHost as the top bar, so it also does nothing when the username
                // is blank.
                Pill("View profile", Color.White, Color(0xFF111827), onClick = openHost)
            }

            // Blocked has two variants: follower-only access when needsFollow is set, otherwise a
            // generic error with retry.
            LiveWatchViewModel.Stage.BLOCKED -> Centered {
                Box(Modifier.size(84.dp).clip(CircleShape).background(LiveRing), contentAlignment = Alignment.Center) {
                    Icon(Icons.Filled.Lock, null, Modifier.size(38.dp), tint = Color.White)
                }
                Spacer(Modifier.height(18.dp))
                if (vm.needsFollow.value) {
                    Text("Only followers can watch", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(6.dp))
                    Text("Follow $hostName to watch their live videos.", color = Color.White.copy(alpha = 0.75f), fontSize = 14.sp, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(22.dp))
                    Pill("View profile", LiveRed, Color.White, onClick = openHost)
                } else {
                    Text(vm.error.value ?: "Couldn't open the live.", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(22.dp))
                    // The error is cleared before join() so the old message doesn't linger.
                    // Whatever the new attempt sets, if anything, is what shows next.
                    Pill("Try again", Color.White, Color(0xFF111827), onClick = { vm.error.value = null; vm.join() })
                }
            }

            // Paused takes precedence over the waiting spinner, so a paused host with no video
            // shows the pause message, not a loader.
            LiveWatchViewModel.Stage.WATCHING -> {
                if (vm.hostPaused.value) {
                    Centered {
                        Icon(Icons.Filled.PauseCircle, null, Modifier.size(56.dp), tint = Color.White)
                        Spacer(Modifier.height(10.dp))
                        Text("$hostName paused the video. Stay here — it'll be back soon.", color = Color.White, fontSize = 15.sp, textAlign = TextAlign.Center)
                    }
                } else if (video == null) {
                    Centered { CircularProgressIndicator(color = Color.White) }
                }

                // The reconnecting banner is drawn on top of the video and centered state but
                // under the dock and toast, 64 dp below the status bar.
                if (vm.reconnecting.value) {
                    Box(Modifier.fillMaxWidth().statusBarsPadding().padding(top = 64.dp), contentAlignment = Alignment.TopCenter) {
                        Text(
                            "Reconnecting…",
                            color = Color.White,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xCC111827))
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                        )
                    }
                }

                // Hearts float over the video.
                FloatingHearts(
                    vm.hearts,
                    Modifier.align(Alignment.BottomEnd).padding(end = 14.dp, bottom = 80.dp).width(70.dp).height(300.dp),
                )

                // Chat + heart dock, pinned to the bottom.
                Column(
                    Modifier.align(Alignment.BottomStart).fillMaxWidth().navigationBarsPadding().imePadding().padding(bottom = 4.dp),
                ) {
                    // At 78% width the comments leave the right side free for the floating hearts
                    // column. They are capped at 260 dp tall.
                    LiveCommentsOverlay(
                        vm.comments.value,
                        live?.hostUsername ?: "",
                        Modifier.padding(start = 12.dp).fillMaxWidth(0.78f).heightIn(max = 260.dp),
                    )
                    Spacer(Modifier.height(10.dp))
                    Row(Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Sending is handed straight to the view model. The field itself is given
                        // nothing else.
                        CommentField(Modifier.weight(1f), onSend = vm::sendComment)
                        Spacer(Modifier.width(8.dp))
                        // The flag button only opens the dialog; nothing is sent until a reason is
                        // confirmed.
                        Box(
                            Modifier.size(44.dp).clip(CircleShape).background(Color(0x59000000)).clickable { showReport = true },
                            contentAlignment = Alignment.Center,
                        ) { Icon(Icons.Filled.Flag, Lang.tr("Report"), Modifier.size(20.dp), tint = Color.White) }
                        Spacer(Modifier.width(8.dp))
                        // Same action as the double-tap anywhere on the video.
                        Box(
                            Modifier.size(44.dp).clip(CircleShape).background(Color(0x59000000)).clickable { vm.heart() },
                            contentAlignment = Alignment.Center,
                        ) { Icon(Icons.Filled.Favorite, Lang.tr("Send a heart"), Modifier.size(24.dp), tint = LiveRed) }
                    }
                }
            }

            else -> Unit
        }

        // Transient notice toast, cleared after 3.5 s.
        vm.notice.value?.let { msg ->
            LaunchedEffect(msg) {
                // Keyed on the message text, so a new, different message restarts the 3.5 s timer.
                // If the notice turns null first, the effect leaves composition and is cancelled.
                delay(3500)
                vm.notice.value = null
            }
            // Declared last in the Box, so the toast covers every other layer, including the dock.
            Box(Modifier.fillMaxWidth().statusBarsPadding().padding(top = 70.dp), contentAlignment = Alignment.TopCenter) {
                Text(
                    msg,
                    color = Color.White,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xCC111827))
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                )
            }
        }
    }

    // Sending closes the dialog first, then reports. The result message callback writes to
    // vm.notice, which surfaces as the toast above.
    if (showReport) {
        ReportLiveDialog(
            onDismiss = { showReport = false },
            onSend = { reason, note -> showReport = false; vm.report(reason, note) { msg -> vm.notice.value = msg } },
        )
    }
}

/**
 * An extension on BoxScope so it can use align(). Centers its column in the parent Box with 32 dp
 * padding and centered children.
 */
@Composable
private fun BoxScope.Centered(content: @Composable ColumnScope.() -> Unit) = Column(
    Modifier.align(Alignment.Center).padding(32.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    content = content,
)

/**
 * A rounded, clickable label. The clip comes before clickable and background, so the ripple and
 * fill follow the rounded corners.
 */
@Composable
private fun Pill(label: String, bg: Color, fg: Color, onClick: () -> Unit) {
    Box(
        Modifier.clip(RoundedCornerShape(24.dp)).background(bg).clickable(onClick = onClick).padding(horizontal = 26.dp, vertical = 12.dp),
    ) { Text(label, color = fg, fontWeight = FontWeight.Bold) }
}

// ════════════════════════ Report dialog ════════════════════════

@Composable
private fun ReportLiveDialog(onDismiss: () -> Unit, onSend: (String, String) -> Unit) {
    // reason stays null until a choice is made. After that it can change but never returns to
    // null, so the note field, once shown, stays.
    var reason by remember { mutableStateOf<String?>(null) }
    var note by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Report live", fontWeight = FontWeight.Bold) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text("The host won't know who reported it.", color = Color.Gray, fontSize = 13.sp)
                Spacer(Modifier.height(8.dp))
                // Each entry is destructured into a key, which becomes the selected value, and a
                // label, which is only displayed.
                for ((key, label) in LiveApi.REPORT_REASONS) {
                    // Both the whole row and the radio button set reason, so tapping the label
                    // selects too.
                    Row(
                        Modifier.fillMaxWidth().selectable(selected = reason == key, onClick = { reason = key }).padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = reason == key, onClick = { reason = key }, colors = RadioButtonDefaults.colors(selectedColor = LiveRed))
                        Text(label, fontSize = 14.sp)
                    }
                }
                // The note field appears only once a reason is picked. Any note typed survives
                // changing the reason.
                if (reason != null) {
                    Spacer(Modifier.height(6.dp))
                    Box(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color(0x14808080)).padding(10.dp),
                    ) {
                        // A placeholder drawn underneath the field in the same Box, shown only
                        // while the note is empty.
                        if (note.isEmpty()) Text("Anything else? (optional)", color = Color.Gray, fontSize = 13.sp)
                        BasicTextField(
                            value = note,
                            onValueChange = { note = it },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp),
                            cursorBrush = SolidColor(LiveRed),
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onSend(reason!!, note) }, enabled = reason != null) {
                // The button is enabled only when reason is set, which keeps `reason!!` in its
                // onClick from throwing. The label's color mirrors that enabled state.
                Text("Report", color = if (reason != null) LiveRed else Color.Gray, fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
