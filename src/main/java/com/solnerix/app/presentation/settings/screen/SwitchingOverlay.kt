/*
 * Shows a full-screen, non-dismissable dialog while the app switches to a saved account, drawing
 * the target's avatar inside a progress ring with a title and handle below it. The single `done`
 * flag drives every state change: the ring stops spinning and its arc fills to a full circle, the
 * avatar stops pulsing, a check badge pops in, and the title slides over to a second string. A
 * one-shot entry animation fades and scales the content in. A separate infinite transition
 * supplies the spin angle and the pulse scale.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.solnerix.app.data.session.SavedAccount
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.avatarModel

@Composable
fun SwitchingOverlay(target: SavedAccount, done: Boolean) {
    // The palette is chosen on each composition from the dark-mode flag. `bg` is reused as the
    // badge border and check tint, so the badge looks cut out of the page background.
    val dark = AppTheme.isDarkMode.value
    val bg = if (dark) Color(0xFF0E1311) else Color.White
    val ink = if (dark) Color(0xFFF1F5F3) else Color(0xFF111827)
    val muted = if (dark) Color(0xFF94A09A) else Color(0xFF6B7280)
    val ringSoft = if (dark) Color(0xFF1C2521) else Color(0xFFF1F4F2)
    val accent = if (dark) Color(0xFF2ECC71) else Color(0xFF1B7A4D)

    // With an empty dismiss callback and back/outside dismissal turned off, the user cannot close
    // the overlay; only the caller can remove it, by dropping it from composition. Turning off the
    // platform default width lets the content fill the whole screen.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // This value is remembered inside the dialog content, so it restarts at 0 each time the
        // overlay enters composition. `LaunchedEffect(Unit)` runs once and takes it to 1 over 220
        // ms, which drives both the fade and the scale below.
        val enterAnim = remember { Animatable(0f) }
        LaunchedEffect(Unit) {
            enterAnim.animateTo(1f, animationSpec = tween(220, easing = EaseOutCubic))
        }

        // One transition runs both loops. They keep ticking after `done` turns true, but from then
        // on their values are ignored at the places they are read.
        val infinite = rememberInfiniteTransition(label = "switch")
        // This loops linearly from 0 to 360 degrees every 900 ms in the default restart mode. 360
        // and 0 look the same, so the jump back at each cycle cannot be seen.
        val rotation by infinite.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(animation = tween(900, easing = LinearEasing)),
            label = "angle",
        )
        // This moves from 1.0 to 1.05 and back, 700 ms each way, because of `RepeatMode.Reverse`.
        val pulse by infinite.animateFloat(
            initialValue = 1f,
            targetValue = 1.05f,
            animationSpec = infiniteRepeatable(
                animation = tween(700),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "pulse",
        )
        // Arc grows a little while loading, completes to a full ring on success.
        val sweep by animateFloatAsState(
            targetValue = if (done) 360f else 90f,
            animationSpec = tween(350),
            label = "sweep",
        )

        // Alpha is read inside `graphicsLayer`, so the fade only redraws the layer and does not
        // recompose the tree.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(bg)
                .graphicsLayer { alpha = enterAnim.value },
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .graphicsLayer {
                        // This maps entry progress to scale. At 0 it gives 0.96, at 0.5 it gives
                        // 0.98, and at 1 it gives exactly 1.0, so the content settles at its
                        // natural size.
                        val s = 0.96f + 0.04f * enterAnim.value
                        scaleX = s; scaleY = s
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // ── Avatar inside a rotating arc ──
                Box(
                    modifier = Modifier.size(124.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Spinning ring while loading, held still once done
                    Canvas(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer { rotationZ = if (done) 0f else rotation },
                    ) {
                        // A stroke is centred on its path, so the arc bounds are inset by half the
                        // stroke width to keep the line inside the canvas. For a 124 dp box and a
                        // 4 dp stroke, the top-left is at 2 dp and the diameter is 120 dp, so the
                        // outer edge spans 0 to 124 dp.
                        val strokeWidth = 4.dp.toPx()
                        val inset = strokeWidth / 2f
                        val diameter = size.minDimension - strokeWidth
                        // This draws the faint full-circle track that the accent arc grows over.
                        drawArc(
                            color = ringSoft,
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = false,
                            topLeft = Offset(inset, inset),
                            size = Size(diameter, diameter),
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                        )
                        // In Compose, angles count clockwise from three o'clock, so -90 starts the
                        // arc at twelve o'clock. Once `done` is true, rotation is held at 0 and
                        // the sweep runs from 90 to 360. The arc therefore closes into a full ring
                        // that starts from the top.
                        drawArc(
                            color = accent,
                            startAngle = -90f,
                            sweepAngle = sweep,
                            useCenter = false,
                            topLeft = Offset(inset, inset),
                            size = Size(diameter, diameter),
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                        )
                    }

                    // Avatar circle with gentle pulse while loading
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .graphicsLayer {
                                // When `done` is true, the pulse value is ignored, so the avatar
                                // rests at its normal size while the transition keeps running.
                                val s = if (done) 1f else pulse
                                scaleX = s; scaleY = s
                            }
                            .clip(CircleShape)
                            .background(ringSoft),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A null, empty or whitespace-only photo falls back to the person icon on
                        // the `ringSoft` circle.
                        if (!target.photo.isNullOrBlank()) {
                            // `ContentScale.Crop` fills the 100 dp clipped circle, cropping the
                            // image rather than leaving letterbox gaps.
                            AsyncImage(
                                model = avatarModel(target.photo),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        } else {
                            Icon(
                                Icons.Filled.Person,
                                contentDescription = null,
                                modifier = Modifier.size(44.dp),
                                tint = muted,
                            )
                        }
                    }

                    // Done: check badge pops in at the bottom-right of the avatar
                    androidx.compose.animation.AnimatedVisibility(
                        visible = done,
                        modifier = Modifier.align(Alignment.BottomEnd),
                        enter = scaleIn(animationSpec = tween(260), initialScale = 0f) +
                            fadeIn(animationSpec = tween(200)),
                    ) {
                        // The badge is aligned to the bottom-end corner of the 124 dp ring box.
                        // Its 3 dp border in the background colour separates it from the ring and
                        // the avatar behind it.
                        Box(
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .background(accent)
                                .border(3.dp, bg, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                Icons.Outlined.Check,
                                contentDescription = null,
                                tint = bg,
                                modifier = Modifier.size(18.dp),
                            )
                        }
                    }
                }

                Spacer(Modifier.height(24.dp))

                // The content is keyed on `done`. The new title enters from half its height below
                // while the old one leaves upward by half its height, so both appear to move up
                // together.
                AnimatedContent(
                    targetState = done,
                    transitionSpec = {
                        (slideInVertically { it / 2 } + fadeIn()) togetherWith
                            (slideOutVertically { -it / 2 } + fadeOut())
                    },
                    label = "title",
                ) { isDone ->
                    Text(
                        text = if (isDone) com.solnerix.app.i18n.strings.ALREADY_LOGGED_IN
                        else "${com.solnerix.app.i18n.strings.SWITCHING_ACCOUNT} @${target.username.removePrefix("@")}",
                        color = ink,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                // This adds a small fixed gap between the animated title and the handle line.
                Spacer(Modifier.height(6.dp))
                // At most one leading "@" is stripped before one is added back, so "alice" and
                // "@alice" both render as "@alice", while "@@alice" stays "@@alice".
                Text(
                    text = "@${target.username.removePrefix("@")}",
                    color = muted,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
