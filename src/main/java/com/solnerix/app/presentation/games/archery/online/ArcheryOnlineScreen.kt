/*
 * Renders the online archery 1v1 lobby and switches its body on vm.phase. IDLE and JOIN show the
 * stake chips, the Play anyone / Friends tabs and incoming challenges. SEARCHING and HOSTING show
 * a waiting view with a cancel button, and MATCHED shows the VS countdown. Room, challenges and
 * invite bonus come from flows on vm.repo; phase, stake, tab, busy and error are read straight off
 * the view model. Three effects drive the flow: a second player in the room moves the lobby on, a
 * five-second keep-alive runs while waiting, and a share chooser opens once for a newly hosted
 * room.
 */
package com.solnerix.app.presentation.games.archery.online

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppNavigator
import kotlinx.coroutines.delay

val Cyan = Color(0xFF00E5FF)
val Magenta = Color(0xFFFF2E88)
private val Night = Color(0xFF070D1A)
private val Gold = Color(0xFFF2C14E)
private val Ink = Color(0xFFEAF0FA)
private val Dim = Color(0xFF93A3BE)

/**
 * Rounded 48 dp button with dark bold text. When enabled is false, the fill turns a faint
 * translucent white and clickable ignores taps; this is how the lobby blocks new requests while
 * vm.busy is true.
 */
@Composable
private fun Pill(text: String, color: Color, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    Box(modifier.height(48.dp).clip(RoundedCornerShape(16.dp)).background(if (enabled) color else Color(0x33FFFFFF))
        .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
        Text(text, color = Color(0xFF101010), fontWeight = FontWeight.Black)
    }
}

/** Online 1v1 lobby: stake, quick match, private room by code, friend challenges, then the VS intro. */
@Composable
fun ArcheryOnlineScreen(onBack: () -> Unit, vm: ArcheryOnlineViewModel = hiltViewModel()) {
    // collectAsState with no initial value only exists for StateFlow, so these three start from
    // the flows' current values and recompose the lobby on every emission.
    val room by vm.repo.room.collectAsState()
    val challenges by vm.repo.challenges.collectAsState()
    val bonus by vm.repo.inviteBonus.collectAsState()
    // Seeded once from vm.starterJustGranted; because it is remembered, a later change to that
    // field does not bring the banner back after it is hidden.
    val showStarter = remember { mutableStateOf(vm.starterJustGranted) }
    val code = remember { mutableStateOf("") }
    val context = LocalContext.current
    // System back in any phase other than IDLE, JOIN included, calls vm.cancel instead of leaving
    // the screen.
    BackHandler { if (vm.phase != LobbyPhase.IDLE) vm.cancel() else onBack() }

    // A second player in the room starts the VS intro.
    LaunchedEffect(room?.guest, vm.phase) {
        // Copied to a local so the null checks can smart-cast; room is a delegated property and
        // cannot be smart-cast itself.
        val r = room
        if (r != null && r.guest != null && (vm.phase == LobbyPhase.SEARCHING || vm.phase == LobbyPhase.HOSTING)) vm.onMatched()
    }
    // keepAlive runs at once and then every 5000 ms while waiting. A phase change both cancels
    // this coroutine, since phase is its key, and fails the loop test, so pings stop once the
    // lobby leaves SEARCHING or HOSTING.
    LaunchedEffect(vm.phase) { while (vm.phase == LobbyPhase.SEARCHING || vm.phase == LobbyPhase.HOSTING) { vm.keepAlive(); delay(5000) } }
    // Keyed on the room code, so it re-runs when the hosted room's code arrives; the chooser opens
    // only once the phase is HOSTING, shareWhenReady is set and a room exists.
    LaunchedEffect(vm.phase, room?.code) {
        val r = room
        if (vm.phase == LobbyPhase.HOSTING && vm.shareWhenReady && r != null) {
            // Cleared before launching, so a later re-run of this effect, for example on a new
            // room code, does not open the chooser a second time.
            vm.shareWhenReady = false
            // Any exception from startActivity is swallowed; the flag is already cleared, so the
            // share is not retried.
            runCatching {
                context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "🏹 Beat me at Archery on SolneRix! Room code: ${r.code}"), "Invite"))
            }
        }
    }

    Column(Modifier.fillMaxSize().background(Night).statusBarsPadding().navigationBarsPadding().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("←", color = Color.White, fontSize = 24.sp, modifier = Modifier.clickable(onClick = onBack).padding(end = 12.dp))
            Text("Online 1v1", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
            Text("🪙 ${vm.coins}", color = Gold, fontWeight = FontWeight.Bold)
        }
        if (showStarter.value) Text("🎁 $STARTER_COINS starter coins added!", color = Gold, modifier = Modifier.clickable(onClick = HideStarterAction(showStarter)))
        bonus?.let { Text("🎉 $it joined with your invite: +$INVITE_BONUS coins", color = Gold, modifier = Modifier.clickable(onClick = ClearInviteBonusAction(vm))) }
        vm.error?.let { Text(it, color = Magenta, fontSize = 13.sp, modifier = Modifier.clickable { vm.error = null }) }
        // Inside the lambda, phase is the state this copy of the content was built for, so during
        // a transition the outgoing layout keeps its old phase instead of following vm.phase.
        AnimatedContent(vm.phase, transitionSpec = LobbyPhaseTransition, label = "phase") { phase ->
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                when (phase) {
                    LobbyPhase.IDLE, LobbyPhase.JOIN -> {
                        Text("Stake", color = Dim)
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // Fixed stake steps. A chip is highlighted only when it equals
                            // vm.stake, so a stake outside this list leaves every chip
                            // unhighlighted.
                            listOf(0, 50, 100, 250, 500).forEach { s ->
                                Text(if (s == 0) "Free" else "🪙$s", color = if (s == vm.stake) Color.Black else Ink, fontWeight = FontWeight.Bold,
                                    modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(if (s == vm.stake) Cyan else Color(0x22FFFFFF))
                                        .clickable { vm.stake = s }.padding(horizontal = 10.dp, vertical = 8.dp))
                            }
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            LobbyTab.entries.forEach { t ->
                                Text(if (t == LobbyTab.RANDOM) "Play anyone" else "Friends", color = if (t == vm.tab) Cyan else Dim, fontWeight = FontWeight.Black,
                                    modifier = Modifier.clickable { vm.tab = t }.padding(6.dp))
                            }
                        }
                        AnimatedContent(vm.tab, transitionSpec = LobbyTabTransition, label = "tab") { tab ->
                            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                if (tab == LobbyTab.RANDOM) {
                                    // Both room buttons and JOIN are disabled while vm.busy is
                                    // true. The share chooser for a private room still waits for
                                    // shareWhenReady and HOSTING, as checked in the effect above.
                                    Pill("⚡ QUICK MATCH", Cyan, Modifier.fillMaxWidth(), enabled = !vm.busy, onClick = vm::quickMatch)
                                    Pill("🔒 CREATE PRIVATE ROOM", Gold, Modifier.fillMaxWidth(), enabled = !vm.busy) { vm.createPrivate(share = true) }
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // Every edit goes through CodeInputFilter(code) rather
                                        // than writing code directly, so what ends up in the field
                                        // is decided there.
                                        BasicTextField(code.value, CodeInputFilter(code), singleLine = true,
                                            textStyle = TextStyle(color = Cyan, fontSize = 20.sp, fontWeight = FontWeight.Black, letterSpacing = 6.sp),
                                            modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(Color(0x22FFFFFF)).padding(12.dp))
                                        Spacer(Modifier.width(8.dp))
                                        Pill("JOIN", Magenta, enabled = !vm.busy) { vm.joinByCode(code.value) }
                                    }
                                } else {
                                    val friends = vm.friends
                                    // null means the list is still loading, and an empty list
                                    // shows a hint; orEmpty below makes the loop a no-op in both
                                    // cases.
                                    if (friends == null) Text("Loading friends…", color = Dim)
                                    else if (friends.isEmpty()) Text("Follow people to challenge them here.", color = Dim)
                                    friends.orEmpty().forEach { f ->
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Text((if (f.online) "🟢 " else "") + f.name.ifBlank { f.username }, color = Ink, modifier = Modifier.weight(1f))
                                            Text("Challenge", color = Cyan, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(enabled = !vm.busy) { vm.challenge(f) }.padding(6.dp))
                                        }
                                    }
                                }
                            }
                        }
                        // Incoming challenges appear under both tabs. Unlike the other actions,
                        // Accept and Decline are not disabled while vm.busy is true.
                        challenges.forEach { c ->
                            Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0x2200E5FF)).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                                // The stake suffix is added only for a stake above zero, e.g. 250
                                // gives " · 🪙250" and 0 adds nothing.
                                Text("${c.from.name} challenges you" + if (c.stake > 0) " · 🪙${c.stake}" else "", color = Ink, modifier = Modifier.weight(1f), fontSize = 13.sp)
                                Text("Accept", color = Cyan, fontWeight = FontWeight.Bold, modifier = Modifier.clickable { vm.accept(c) }.padding(6.dp))
                                Text("Decline", color = Dim, modifier = Modifier.clickable { vm.decline(c) }.padding(6.dp))
                            }
                        }
                    }
                    LobbyPhase.SEARCHING, LobbyPhase.HOSTING -> Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                        Canvas(Modifier.size(120.dp), onDraw = PlayerRingDraw)
                        Text(if (phase == LobbyPhase.HOSTING) "Room code ${room?.code ?: "…"}" else "Looking for an opponent…", color = Color.White, fontWeight = FontWeight.Black)
                        vm.invited?.let { Text("Waiting for ${it.name}…", color = Dim) }
                        Spacer(Modifier.height(12.dp))
                        // CANCEL has no enabled flag, so it works even while vm.busy is true.
                        Pill("CANCEL", Magenta, onClick = vm::cancel)
                    }
                    LobbyPhase.MATCHED -> VsIntro(vm, room)
                }
            }
        }
    }
}

/**
 * Counts down from 3 and then starts the match. The effect is keyed on Unit, so it runs once per
 * entry into composition and uses the room captured at that time. At 1000 ms per step the count
 * goes 3, 2, 1, 0 over three seconds. After a further 600 ms, about 3.6 s in all, vm.startGame is
 * asked. Navigation to archery_play happens only if it returns true and AppNavigator.controller is
 * not null.
 */
@Composable
private fun VsIntro(vm: ArcheryOnlineViewModel, room: Room?) {
    val count = remember { mutableIntStateOf(3) }
    LaunchedEffect(Unit) {
        while (count.intValue > 0) { delay(1000); count.intValue-- }
        delay(600)
        if (room != null && vm.startGame(room)) AppNavigator.controller?.navigate("archery_play")
    }
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(Modifier.fillMaxWidth().height(120.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(room?.host?.name ?: "", color = Cyan, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
            Canvas(Modifier.size(40.dp, 120.dp), onDraw = VsIntroLineDraw)
            Text(room?.guest?.name ?: "", color = Magenta, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
        }
        // Missing room values fall back to 0 m, wind 0.0 and 5 arrows. Distance is truncated, e.g.
        // 37.8 shows as 37 m, and the stake suffix appears only above zero.
        Text("${room?.distance?.toInt() ?: 0} m · wind ${room?.wind ?: 0f} · ${room?.arrows ?: 5} arrows" + if ((room?.stake ?: 0) > 0) " · 🪙${room?.stake}" else "", color = Dim)
        // Animates between the count values, so the last one, 0, stays on screen during the final
        // 600 ms pause.
        AnimatedContent(count.intValue, transitionSpec = VsIntroCountTransition, label = "count") { CountdownText(it) }
    }
}
