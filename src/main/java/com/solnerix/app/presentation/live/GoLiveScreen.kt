/*
 * Runs the host side of a live broadcast, with content chosen by the view model's stage. PREVIEW
 * and STARTING show the title field, filter strip and go-live button; LIVE and ENDING show the
 * on-air overlay; ENDED shows the summary. On first composition it checks readiness, then either
 * starts the preview or requests the camera and microphone permissions that are missing. A
 * lifecycle observer pauses the camera on stop and resumes it on start. State for the countdown,
 * the end confirmation, the comment being removed and the clock lives in GoLiveScreen and is
 * passed down. Going live always runs the countdown first, then vm.goLive with the current title.
 */
package com.solnerix.app.presentation.live

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.solnerix.app.data.live.LiveComment
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.delay

/**
 * Going live: camera preview with filters and a title, a countdown, then the broadcast (viewers,
 * time, comments with removal, hearts, flip camera, mic, end) and the summary once it ends.
 */
@Composable
fun GoLiveScreen(onClose: () -> Unit, vm: LiveHostViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val focus = LocalFocusManager.current
    val stage by vm.stage
    // The title uses remember rather than rememberSaveable, so it survives recomposition but not a
    // configuration change.
    val title = remember(calculation = TitleStateFactory)
    val counting = remember { mutableStateOf(false) }
    val confirmEnd = remember { mutableStateOf(false) }
    val removing = remember { mutableStateOf<LiveComment?>(null) }
    // Holds wall-clock millis, refreshed once a second while live. OnAir subtracts startedAt from
    // it to get the elapsed time.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    KeepScreenOn()

    // If the camera is not granted, no preview starts and an error is set instead. If audio is not
    // granted while the mic is on, the mic is toggled off; with the mic already off, nothing
    // changes.
    val permissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result[Manifest.permission.CAMERA] == true) vm.startPreview()
        else vm.error.value = "Allow the camera to go live."
        if (result[Manifest.permission.RECORD_AUDIO] != true && vm.micOn.value) vm.toggleMic()
    }
    // Runs once: checkReady comes first, then only the permissions not yet granted are requested.
    // When both are already granted, the preview starts without a prompt.
    LaunchedEffect(Unit) {
        vm.checkReady()
        val needed = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (needed.isEmpty()) vm.startPreview() else permissions.launch(needed.toTypedArray())
    }
    // The camera pauses while the app is in the background.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a different lifecycle owner gets its own observer. The
    // registration is handed to ObserverDisposable for when the effect leaves.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) vm.pauseCamera()
            if (event == Lifecycle.Event.ON_START) vm.resumeCamera()
        }
        lifecycle.addObserver(observer)
        ObserverDisposable(lifecycle, observer)
    }
    LaunchedEffect(stage) {
        // A change of stage cancels and relaunches this effect, so the clock ticks only during
        // LIVE and freezes once the stage moves to ENDING.
        while (stage == LiveHostViewModel.Stage.LIVE) { now.longValue = System.currentTimeMillis(); delay(1000) }
    }
    // Each notice is cleared after 2.5 s. Keying on the value restarts the timer when a different
    // notice replaces it, and the relaunch caused by null does nothing.
    LaunchedEffect(vm.notice.value) { if (vm.notice.value != null) { delay(2500); vm.notice.value = null } }
    // During LIVE, back asks for confirmation instead of leaving. During ENDING it is swallowed,
    // and in every other stage it closes the screen.
    BackHandler {
        if (stage == LiveHostViewModel.Stage.LIVE) confirmEnd.value = true
        else if (stage != LiveHostViewModel.Stage.ENDING) onClose()
    }

    Box(Modifier.fillMaxSize().background(Color.Black).pointerInput(Unit) { detectTapGestures(onTap = ClearFocusOnTap(focus)) }) {
        // The video is removed in ENDED, so the summary sits on plain black. The mirror setting
        // follows the front-camera flag.
        if (stage != LiveHostViewModel.Stage.ENDED) {
            LiveVideoView(vm.room, vm.track.value, mirror = vm.front.value, modifier = Modifier.fillMaxSize())
        }
        when (stage) {
            // The title is capped at 80 characters as it is typed; pasting 100 characters keeps
            // only the first 80.
            LiveHostViewModel.Stage.PREVIEW, LiveHostViewModel.Stage.STARTING -> PreviewControls(vm, title.value, { title.value = it.take(80) }, counting, onClose)
            LiveHostViewModel.Stage.LIVE, LiveHostViewModel.Stage.ENDING -> OnAir(vm, now.longValue, confirmEnd, removing)
            LiveHostViewModel.Stage.ENDED -> Summary(vm, onClose)
        }
        // When the countdown finishes, counting is reset before goLive is called, and goLive
        // receives the title as it stands at that moment.
        if (counting.value) Countdown { counting.value = false; vm.goLive(title.value) }
        // An error takes precedence over a notice, and only one message box is drawn at a time.
        val message = vm.error.value ?: vm.notice.value
        if (message != null) {
            Text(
                message, color = Color.White, fontSize = 13.sp, textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.Center).padding(32.dp).clip(RoundedCornerShape(16.dp))
                    .background(Color(0xCC000000)).padding(horizontal = 16.dp, vertical = 10.dp),
            )
        }
    }
    // Dismissing the dialog or choosing Keep going only hides it. Ending the live goes through
    // EndLiveAction.
    if (confirmEnd.value) {
        AlertDialog(
            onDismissRequest = HideEndConfirm(confirmEnd),
            title = { Text("End your live?") },
            text = { Text("Viewers will see that the live has ended.") },
            confirmButton = { TextButton(onClick = EndLiveAction(vm, confirmEnd)) { Text("End", color = LiveRed, fontWeight = FontWeight.Bold) } },
            dismissButton = { TextButton(onClick = HideEndConfirm(confirmEnd)) { Text("Keep going") } },
        )
    }
    // The dialog is shown exactly while removing holds a comment. A long press in OnAir sets it,
    // and Cancel or dismiss clears it. The author is shown without a leading @.
    removing.value?.let { c ->
        AlertDialog(
            onDismissRequest = ClearRemovingAction(removing),
            title = { Text("Remove this comment?") },
            text = { Text("\"${c.text}\" by ${c.username.removePrefix("@")}") },
            confirmButton = { TextButton(onClick = DeleteCommentAction(vm, c, removing)) { Text("Remove", color = LiveRed) } },
            dismissButton = { TextButton(onClick = ClearRemovingAction(removing)) { Text("Cancel") } },
        )
    }
}

/**
 * Draws the preview overlay: close, mic and flip buttons at the top; the title field, filter strip
 * and go-live button at the bottom, with imePadding keeping them above the keyboard.
 */
@Composable
private fun BoxScope.PreviewControls(
    vm: LiveHostViewModel,
    title: String,
    onTitle: (String) -> Unit,
    counting: androidx.compose.runtime.MutableState<Boolean>,
    onClose: () -> Unit,
) {
    Row(Modifier.align(Alignment.TopStart).fillMaxWidth().statusBarsPadding().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        RoundIcon(Icons.Filled.Close, "Close", onClick = onClose)
        Spacer(Modifier.weight(1f))
        RoundIcon(if (vm.micOn.value) Icons.Filled.Mic else Icons.Filled.MicOff, "Microphone", onClick = vm::toggleMic)
        Spacer(Modifier.width(8.dp))
        RoundIcon(Icons.Filled.Cameraswitch, "Flip camera", onClick = vm::flipCamera)
    }
    Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().imePadding().padding(bottom = 20.dp)) {
        BasicTextField(
            value = title,
            onValueChange = onTitle,
            singleLine = true,
            textStyle = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
            cursorBrush = SolidColor(Color.White),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).clip(RoundedCornerShape(14.dp))
                .background(Color(0x59000000)).padding(14.dp),
            decorationBox = { inner ->
                if (title.isEmpty()) Text("Add a title…", color = Color.White.copy(alpha = 0.7f), fontSize = 16.sp)
                inner()
            },
        )
        Spacer(Modifier.height(12.dp))
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Items are keyed by filter id. FilterStripItem returns a composable lambda, which is
            // invoked here with the item scope and index, and the current vm.filter value is
            // passed to it.
            items(LIVE_FILTERS.size, key = { LIVE_FILTERS[it].id }) { i ->
                FilterStripItem(LIVE_FILTERS, vm.filter.value, SetFilterRef(vm))(this, i)
            }
        }
        Spacer(Modifier.height(16.dp))
        // ready has three states. false replaces the button with readyText, or a default message
        // when that text is blank; null shows a spinner on a button that cannot be tapped; true
        // allows the tap.
        val ready = vm.ready.value
        val starting = vm.stage.value == LiveHostViewModel.Stage.STARTING
        if (ready == false) {
            Text(vm.readyText.value.ifBlank { "Going live isn't available right now." }, color = Color.White,
                textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp))
        } else {
            // The button is clickable only when ready is true, the stage is not STARTING, no
            // countdown is running and a video track exists. A tap starts the countdown, not the
            // broadcast.
            Box(
                Modifier.align(Alignment.CenterHorizontally).clip(RoundedCornerShape(28.dp))
                    .background(Brush.horizontalGradient(listOf(LiveRed, Color(0xFFFF6B81))))
                    .clickable(enabled = ready == true && !starting && !counting.value && vm.track.value != null) { counting.value = true }
                    .padding(horizontal = 40.dp, vertical = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                if (starting || ready == null) CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.height(20.dp).width(20.dp))
                else Text("Go live", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 16.sp)
            }
        }
    }
}

/**
 * Draws the on-air overlay: a status row with the live pill, viewer count, elapsed clock and the
 * mic, flip and end controls; floating hearts; the comment list with long-press removal; and the
 * comment field.
 */
@Composable
private fun BoxScope.OnAir(
    vm: LiveHostViewModel,
    now: Long,
    confirmEnd: androidx.compose.runtime.MutableState<Boolean>,
    removing: androidx.compose.runtime.MutableState<LiveComment?>,
) {
    Row(Modifier.align(Alignment.TopStart).fillMaxWidth().statusBarsPadding().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        LivePill()
        Spacer(Modifier.width(6.dp))
        ViewerChip(vm.viewers.intValue)
        Spacer(Modifier.width(6.dp))
        // Elapsed seconds are (now − startedAt) / 1000 with integer truncation, so 61,999 ms shows
        // as 61 s. The display advances only as often as now is refreshed.
        Text(liveClock((now - vm.startedAt.longValue) / 1000), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.weight(1f))
        RoundIcon(if (vm.micOn.value) Icons.Filled.Mic else Icons.Filled.MicOff, "Microphone", onClick = vm::toggleMic)
        Spacer(Modifier.width(8.dp))
        RoundIcon(Icons.Filled.Cameraswitch, "Flip camera", onClick = vm::flipCamera)
        Spacer(Modifier.width(8.dp))
        // This button does not stop the broadcast. It only raises the confirmation dialog held by
        // GoLiveScreen.
        RoundIcon(Icons.Filled.Close, "End live", onClick = { confirmEnd.value = true })
    }
    FloatingHearts(vm.hearts, Modifier.align(Alignment.BottomEnd).padding(end = 14.dp, bottom = 80.dp).width(70.dp).height(300.dp))
    Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().navigationBarsPadding().imePadding().padding(bottom = 4.dp)) {
        // The host's own username is passed in, or an empty string when me is null. A long press
        // on a comment stores it in removing, which opens the removal dialog.
        LiveCommentsOverlay(
            vm.comments.value,
            vm.me?.username ?: "",
            Modifier.padding(start = 12.dp).fillMaxWidth(0.78f).heightIn(max = 260.dp),
            onLongPress = { removing.value = it },
        )
        Spacer(Modifier.height(10.dp))
        CommentField(Modifier.padding(horizontal = 12.dp).fillMaxWidth(), onSend = vm::sendComment)
    }
}

/**
 * Shows a spinner until vm.summary is set, then five figures formatted by liveClock and
 * compactLive. Done calls onClose whether or not the summary has arrived.
 */
@Composable
private fun BoxScope.Summary(vm: LiveHostViewModel, onClose: () -> Unit) {
    val s = vm.summary.value
    Column(
        Modifier.align(Alignment.Center).padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Your live has ended", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(18.dp))
        if (s == null) {
            CircularProgressIndicator(color = Color.White)
        } else {
            SummaryLine("Duration", liveClock(s.durationSec))
            SummaryLine("Peak viewers", compactLive(s.peakViewers))
            SummaryLine("Viewers", compactLive(s.totalViewers))
            SummaryLine("Likes", compactLive(s.likes))
            SummaryLine("Comments", compactLive(s.comments))
        }
        Spacer(Modifier.height(24.dp))
        Text(
            "Done", color = Color.White, fontWeight = FontWeight.Bold,
            modifier = Modifier.clip(RoundedCornerShape(24.dp)).background(LiveRed).clickable(onClick = onClose)
                .padding(horizontal = 36.dp, vertical = 12.dp),
        )
    }
}

/**
 * Each row is a fixed 220 dp wide, and the label takes all spare width, so values line up on the
 * right edge across rows.
 */
@Composable
private fun SummaryLine(label: String, value: String) {
    Row(Modifier.width(220.dp).padding(vertical = 4.dp)) {
        Text(label, color = Color.White.copy(alpha = 0.75f), modifier = Modifier.weight(1f))
        Text(value, color = Color.White, fontWeight = FontWeight.SemiBold)
    }
}
