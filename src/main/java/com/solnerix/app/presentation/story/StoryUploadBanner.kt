/*
 * Shows the shared story upload as a card that slides in at the top of the screen whenever
 * StoryUpload's phase is not Idle. Each composition reads phase, step, progress, message, detail
 * and canDropMusic from StoryUpload and draws the branch for the current phase. A finished upload
 * clears itself after a short pause, while a failed one stays until one of its buttons is tapped.
 */
package com.solnerix.app.presentation.story

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.story.StoryUpload
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.delay

/**
 * The story being shared, sliding in over the top of the app: its step and progress, then that it
 * is shared, or what failed with Retry, Share without music and Dismiss.
 */
@Composable
fun StoryUploadBanner(modifier: Modifier = Modifier) {
    val phase = StoryUpload.phase
    AnimatedVisibility(
        phase != StoryUpload.Phase.Idle, modifier,
        enter = slideInVertically(initialOffsetY = StoryUploadBannerNegate),
        exit = slideOutVertically(targetOffsetY = StoryUploadBannerNegateCopy),
    ) {
        // The outer padding spaces the card from the status bar and the screen edges; clip comes
        // before background so the fill is rounded, and the inner padding spaces the text from the
        // card's edge.
        Column(Modifier.fillMaxWidth().statusBarsPadding().padding(12.dp).clip(RoundedCornerShape(14.dp)).background(SheetBg).padding(12.dp)) {
            // phase is read afresh on recomposition, so once it turns Idle the card slides out
            // showing the empty Idle branch.
            when (phase) {
                StoryUpload.Phase.Uploading -> {
                    Text(StoryUpload.step, color = SheetText, fontSize = 14.sp)
                    LinearProgressIndicator(StoryUploadBannerProgress(StoryUpload.progress), Modifier.fillMaxWidth().padding(top = 8.dp), color = StoryEmerald)
                }
                StoryUpload.Phase.Done -> {
                    Text("Your story is shared.", color = SheetText, fontSize = 14.sp)
                    // Keyed on Unit, the 2.5 s wait starts once when the Done branch enters
                    // composition and is cancelled if the phase changes first.
                    LaunchedEffect(Unit) { delay(2_500); StoryUploadDismiss() }
                }
                StoryUpload.Phase.Failed -> {
                    Text(StoryUpload.message.orEmpty(), color = SheetText, fontSize = 14.sp)
                    StoryUpload.detail?.let { Text(it, color = PickSub, fontSize = 12.sp) }
                    Row {
                        TextButton(onClick = StoryUploadRetry) { Text("Retry", color = StoryEmerald) }
                        // This button appears only while canDropMusic is true.
                        if (StoryUpload.canDropMusic) TextButton(onClick = StoryUploadShareWithoutMusic) { Text("Share without music", color = StoryEmerald) }
                        TextButton(onClick = StoryUploadDismiss) { Text("Dismiss", color = PickSub) }
                    }
                }
                StoryUpload.Phase.Idle -> {}
            }
        }
    }
}
