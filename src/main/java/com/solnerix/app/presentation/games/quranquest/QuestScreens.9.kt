package com.solnerix.app.presentation.games.quranquest

import android.opengl.GLSurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.archery.gl.MsaaConfigChooser
import com.solnerix.app.util.rememberIsResumed
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun QuranQuestWorldScreen(zoneIndex: Int, onBack: () -> Unit, vm: QuranQuestViewModel = hiltViewModel()) {
    val zone = remember { QuestWorlds.zone(zoneIndex) }
    val s = vm.store
    // read so that store changes recompose the screen
    vm.tick
    // The world is built once. The two lambdas query the store on each call, so quest completion
    // and gate state stay current. Robe and effect colors are captured only at creation.
    val world = remember {
        QuestWorld(
            zone,
            { zone.npcs.map { it.quest.id }.filter { s.isDone(it) }.toSet() },
            { s.gateOpen(zone) },
            s.robeColor,
            s.effectColor,
        )
    }
    val renderer = remember { QuestGLRenderer(zone) }
    val resumed by rememberIsResumed()
    // The frame loop below is launched once, so it reads this updated wrapper to see the current
    // resumed state without restarting.
    val latestResumed by rememberUpdatedState(resumed)
    var overlay by remember { mutableStateOf<Overlay?>(null) }
    var intro by remember { mutableStateOf(true) }

    // The zone banner shows for 3.2 s, then fades out over 800 ms.
    LaunchedEffect(Unit) {
        delay(3200)
        intro = false
    }

    // game loop: advance the world once per frame
    LaunchedEffect(world) {
        var last = 0L
        while (isActive) {
            // The first frame after launch gives dt 0 because no earlier timestamp exists. Later
            // gaps are capped at 0.05 s, so a 300 ms stall advances the world by only 50 ms. The
            // timestamp updates even when not resumed, so paused time is never replayed as one
            // large step.
            withFrameNanos { now ->
                val dt = if (last == 0L) 0f else ((now - last) / 1_000_000_000f).coerceAtMost(0.05f)
                last = now
                if (latestResumed) {
                    world.step(dt)
                    renderer.sync(world)
                }
            }
        }
    }

    // camera focuses the NPC the open sheet belongs to; movement stops while a sheet is open
    LaunchedEffect(overlay) {
        // During a scroll hunt the focus is null, so the camera follows the player instead of the
        // NPC.
        world.focus = when (val o = overlay) {
            is Overlay.Talk -> o.npc
            is Overlay.Play -> if (!o.run.waitingForClue) o.npc else null
            is Overlay.Result -> o.npc
            else -> null
        }
        // Clears the input left by the last stick position, so the player does not keep walking
        // once a sheet opens.
        if (overlay != null) {
            world.inX = 0f
            world.inY = 0f
        }
    }

    // a reached checkpoint during a scroll hunt counts as one found scroll
    val reached = world.reachedCheckpoint
    // Keyed on the checkpoint value. Resetting it to null after counting lets the next checkpoint
    // fire again. A checkpoint reached outside a scroll hunt is left in place and not counted.
    LaunchedEffect(reached) {
        val o = overlay
        if (reached != null && o is Overlay.Play && o.run.isClues) {
            o.run.cluesFound = o.run.cluesFound + 1
            world.reachedCheckpoint = null
        }
    }

    // Back is intercepted only while a sheet is open. Leaving a challenge also ends any scroll
    // hunt, so the world stops guiding to clues.
    BackHandler(overlay != null) {
        if (overlay is Overlay.Play) {
            world.stopClues()
            overlay = null
        } else {
            overlay = null
        }
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        var glView by remember { mutableStateOf<GLSurfaceView?>(null) }
        // The factory runs once. Keeping the view in state lets the lifecycle effect below re-key
        // and attach to the created view.
        AndroidView(
            factory = { ctx ->
                GLSurfaceView(ctx).apply {
                    setEGLContextClientVersion(2)
                    setEGLConfigChooser(MsaaConfigChooser())
                    setRenderer(renderer)
                    renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
                    glView = this
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        // GLSurfaceView needs the host's pause and resume passed to it to release and recreate its
        // GL thread. The observer is removed when the keys change or the screen leaves
        // composition.
        DisposableEffect(lifecycle, glView) {
            val observer = LifecycleEventObserver { _, ev ->
                when (ev) {
                    Lifecycle.Event.ON_PAUSE -> glView?.onPause()
                    Lifecycle.Event.ON_RESUME -> glView?.onResume()
                    else -> {}
                }
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }

        // the player may walk when no sheet is open or while hunting for a scroll
        val freeMove = overlay == null || (overlay as? Overlay.Play)?.run?.waitingForClue == true
        var stick by remember { mutableStateOf<Offset?>(null) }
        var stickKnob by remember { mutableStateOf(Offset.Zero) }
        // This runs after every composition. While movement is blocked it pauses the world and
        // drops any held stick, so input cannot carry over once a sheet opens.
        SideEffect {
            world.paused = !freeMove
            if (!freeMove) {
                world.inX = 0f
                world.inY = 0f
                stick = null
                stickKnob = Offset.Zero
            }
        }
        Box(
            Modifier.fillMaxSize().pointerInput(freeMove) {
                if (!freeMove) return@pointerInput
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        // Only the first pointer drives the stick. Events without changes are
                        // skipped.
                        val change = event.changes.firstOrNull() ?: continue
                        if (change.pressed) {
                            // The stick centre is fixed where the touch first lands and stays
                            // there until release.
                            val center = stick ?: change.position.also { stick = it }
                            val radius = 60.dp.toPx()
                            var delta = change.position - center
                            val len = delta.getDistance()
                            // Clamps the knob to the ring. At density 3 the radius is 180 px, so a
                            // 360 px drag is scaled to 180 px. inX and inY therefore stay within
                            // -1..1 with a combined length of at most 1.
                            if (len > radius) delta = delta * (radius / len)
                            stickKnob = delta
                            world.inX = delta.x / radius
                            world.inY = delta.y / radius
                        } else {
                            stick = null
                            stickKnob = Offset.Zero
                            world.inX = 0f
                            world.inY = 0f
                        }
                    }
                }
            },
        )
        if (freeMove) {
            val c = stick
            Box(
                Modifier
                    .align(Alignment.BottomStart)
                    .navigationBarsPadding()
                    .padding(start = 28.dp, bottom = 28.dp)
                    .size(130.dp),
            ) {
                // The fixed pad shows only while idle. Once touched, the stick is drawn at the
                // touch point on the full-screen canvas.
                if (c == null) {
                    Box(
                        Modifier.fillMaxSize().clip(CircleShape).background(Color(0x22FFFFFF))
                            .border(2.dp, Color(0x44FFFFFF), CircleShape),
                    )
                    Box(
                        Modifier.align(Alignment.Center).size(54.dp).clip(CircleShape)
                            .background(Color(0x55FFFFFF)),
                    )
                }
            }
            if (c != null) {
                Canvas(Modifier.fillMaxSize()) {
                    // This uses the same 60 dp radius as the clamp in the gesture loop, so the
                    // knob never leaves the ring. Keep the two values equal.
                    drawCircle(Color(0x33FFFFFF), 60.dp.toPx(), c)
                    drawCircle(Color(0x66FFFFFF), 60.dp.toPx(), c, style = Stroke(3f))
                    drawCircle(QGold.copy(alpha = 0.85f), 26.dp.toPx(), c + stickKnob)
                }
            }
        }

        // HUD
        Column(Modifier.fillMaxWidth().statusBarsPadding().padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(
                    Modifier
                        .size(42.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xAA0B1324))
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(14.dp))
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
                }
                Column(
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xAA0B1324))
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(14.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                ) {
                    Text("${zone.emoji} ${zone.name}", color = Color.White, fontSize = 13.sp,
                        fontWeight = FontWeight.Bold, maxLines = 1)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("LV ${s.level}", color = QGold, fontSize = 11.sp, fontWeight = FontWeight.Black)
                        Spacer(Modifier.width(6.dp))
                        Box(Modifier.weight(1f).height(5.dp).clip(CircleShape).background(Color(0x33FFFFFF))) {
                            // levelProgress is used as the filled fraction of the bar's width.
                            Box(Modifier.fillMaxWidth(s.levelProgress).fillMaxHeight().clip(CircleShape).background(QGold))
                        }
                        Spacer(Modifier.width(6.dp))
                        Text("${s.doneIn(zone)}/${zone.npcs.size}", color = QInk, fontSize = 11.sp,
                            fontWeight = FontWeight.Bold)
                    }
                }
                Box(
                    Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xAA0B1324))
                        .border(1.dp, QGold.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                ) {
                    Text("\ud83e\ude99 ${s.coins}", color = QGold, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                if (overlay == null || freeMove) {
                    // read so that the arrow follows the player every frame
                    world.frame
                    val guide = world.guide()
                    if (guide != null) {
                        // Remaining scrolls take priority. Otherwise the arrow points to the gate
                        // once it is open, or to the next quest.
                        val label = if (world.cluesLeft > 0) {
                            "Scroll"
                        } else {
                            if (s.gateOpen(zone)) "Gate" else "Next quest"
                        }
                        GuideArrow(guide.second, guide.first, label)
                    }
                }
                Spacer(Modifier.weight(1f))
                MiniMap(world, zone, s)
            }
        }

        if (overlay == null) {
            val nearNpc = world.nearNpc
            val nearGate = world.nearGate
            Column(
                Modifier.align(Alignment.BottomEnd).navigationBarsPadding().padding(22.dp),
                horizontalAlignment = Alignment.End,
            ) {
                if (nearNpc != null) {
                    ActionButton("TALK", nearNpc.name, Icons.Filled.Forum) { overlay = Overlay.Talk(nearNpc) }
                } else if (nearGate) {
                    if (s.gateOpen(zone)) {
                        ActionButton("ENTER", "Knowledge Gate", Icons.Filled.MeetingRoom) { overlay = Overlay.GateIntro }
                    } else {
                        Text(
                            "\ud83d\udd12 Finish all ${zone.npcs.size} quests to open the Gate (${s.doneIn(zone)}/${zone.npcs.size})",
                            modifier = Modifier
                                .widthIn(max = 220.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(Color(0xCC0B1324))
                                .padding(12.dp),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }

        val clueRun = (overlay as? Overlay.Play)?.run?.takeIf { it.waitingForClue }
        if (clueRun != null) {
            Column(
                Modifier
                    .align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .padding(top = 120.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xCC0B1324))
                    .border(1.dp, QGold, RoundedCornerShape(16.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("\ud83d\uddfa\ufe0f Find the glowing scroll", color = QGold, fontSize = 15.sp,
                    fontWeight = FontWeight.Black)
                // cluesFound counts completed scrolls, so adding 1 shows the one being hunted, for
                // example "Scroll 1 of 3" before any is found.
                Text("Scroll ${clueRun.cluesFound + 1} of ${clueRun.total} \u00b7 follow the arrow", color = QInk,
                    fontSize = 12.sp)
                Text(
                    "Give up",
                    modifier = Modifier.padding(top = 4.dp).clickable {
                        world.stopClues()
                        overlay = null
                    },
                    color = QDim,
                    fontSize = 12.sp,
                )
            }
        }

        AnimatedVisibility(
            intro,
            Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut(tween(800)),
        ) {
            Column(
                Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color(0x99000000))
                    .padding(horizontal = 30.dp, vertical = 18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The index is zero-based, so it shows plus one. Locale.ROOT keeps the uppercasing
                // independent of the device locale.
                Text("ZONE ${zone.index + 1} \u00b7 ${zone.level.uppercase(Locale.ROOT)}", color = QGold,
                    fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                GoldTitle(zone.name, 30)
                Text(zone.subtitle, color = QInk, fontSize = 13.sp, textAlign = TextAlign.Center)
            }
        }

        // The sheet hides during a scroll hunt, because freeMove is then true, leaving the world
        // visible while the Play overlay stays active.
        AnimatedVisibility(
            overlay != null && !freeMove,
            Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut(),
        ) {
            Box(Modifier.fillMaxWidth().navigationBarsPadding().heightIn(max = 640.dp)) {
                when (val o = overlay) {
                    is Overlay.Talk -> NpcDialog(
                        o.npc,
                        s.isDone(o.npc.quest.id),
                        s.isPerfect(o.npc.quest.id),
                        { overlay = null },
                        { overlay = Overlay.Play(o.npc, vm.startQuest(o.npc, world)) },
                    )
                    is Overlay.Play -> if (o.run.finished) {
                        // Keyed on the run, so the quest is finished and rewarded once per run
                        // rather than on every recomposition.
                        LaunchedEffect(o.run) {
                            world.stopClues()
                            overlay = Overlay.Result(o.npc, o.run, vm.finishQuest(o.npc, o.run))
                        }
                    } else {
                        ChallengePanel(o.run) {
                            world.stopClues()
                            overlay = null
                        }
                    }
                    is Overlay.Result -> QuestResultPanel(o.npc.quest.title, o.run, o.result, { overlay = null })
                    Overlay.GateIntro -> GateIntroPanel(
                        zone,
                        s.gateBest(zone.index),
                        s.gatePassed(zone.index),
                        { overlay = null },
                        { overlay = Overlay.Gate(vm.startGate(zone)) },
                    )
                    is Overlay.Gate -> GatePanel(o.run, { overlay = null }) { result ->
                        overlay = vm.finishGate(zone, result)
                    }
                    is Overlay.GateDone -> GateResultPanel(
                        zone,
                        o.score,
                        o.passed,
                        o.first,
                        QuestWorlds.zones.getOrNull(zone.index + 1),
                        o.levelUp,
                        {
                            overlay = null
                            // Closing a passed gate result also leaves the world screen.
                            if (o.passed) onBack()
                        },
                        { overlay = Overlay.Gate(vm.startGate(zone)) },
                    )
                    null -> {}
                    else -> {}
                }
            }
        }
    }
}
