/*
 * Draws the battle lobby and runs the screen side of matchmaking. The room and challenge flows
 * from vm.repo, together with the view model's phase, decide what is shown and which effects run.
 * In the IDLE phase the user picks a tab (play, friends or ranking) and can start a quick match,
 * open a private room, join by code, challenge a friend or practise against a bot. Any other phase
 * shows a waiting panel with a cancel button. While searching or hosting, one effect sends
 * keepAlive pings and another turns a filled guest seat into vm.matched() followed by
 * vm.startOnline(). Incoming challenges are listed above the content in every phase.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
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
import kotlinx.coroutines.delay

/** Battle lobby: quick match, private room by code, friend challenges, bot practice and the ranking. */
@Composable
fun QuranBattleUsThem(onBack: () -> Unit, vm: BattleLobbyViewModel = hiltViewModel()) {
    // Collected flows recompose the screen each time the room or the challenge list changes in the
    // repository.
    val room by vm.repo.room.collectAsState()
    val challenges by vm.repo.challenges.collectAsState()
    // Plain remember keeps the selected tab and the typed code across recompositions only; neither
    // is saved across configuration changes.
    val tab = remember { mutableStateOf(BTab.PLAY) }
    val code = remember { mutableStateOf("") }
    val context = LocalContext.current
    // Outside IDLE, back cancels the search or room and stays on the screen; only an idle lobby
    // hands back to the caller.
    BackHandler { if (vm.phase != BLobby.IDLE) vm.cancel() else onBack() }

    // The second seat filling starts the match.
    LaunchedEffect(room?.guest, vm.phase) {
        if (room?.guest != null && (vm.phase == BLobby.SEARCHING || vm.phase == BLobby.HOSTING)) { vm.matched(); vm.startOnline() }
    }
    // Heartbeat: calls keepAlive every 5000 ms while searching or hosting. A phase change cancels
    // this loop and starts a new one, and the while condition checks the phase again on each pass.
    LaunchedEffect(vm.phase) { while (vm.phase == BLobby.SEARCHING || vm.phase == BLobby.HOSTING) { vm.keepAlive(); delay(5000) } }
    // Opens the system share sheet with the room code once a hosted room has a code. The flag is
    // cleared before the chooser starts, so later recompositions or key changes do not open it
    // again.
    LaunchedEffect(vm.phase, room?.code) {
        // The room is copied into a local because a delegated property cannot be smart-cast after
        // the null check.
        val r = room
        if (vm.phase == BLobby.HOSTING && vm.shareWhenReady && r != null) {
            vm.shareWhenReady = false
            // runCatching swallows any exception from startActivity, so a failed share leaves the
            // lobby as it is.
            runCatching {
                context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "⚔️ Battle me on SolneRix! Room code: ${r.code}"), "Invite"))
            }
        }
    }
    // Refetches the board each time the RANKING tab becomes selected, including on every return to
    // it from another tab.
    LaunchedEffect(tab.value) { if (tab.value == BTab.RANKING) vm.refreshBoard() }

    Box(Modifier.fillMaxSize()) {
        ArenaBackdrop()
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("←", color = Color.White, fontSize = 24.sp, modifier = Modifier.clickable(onClick = onBack).padding(end = 12.dp))
                // The flags are checked in order, so if more than one is set, quiz wins over
                // alphabet and alphabet wins over knowledge.
                Text(when { vm.quiz -> "Live Quiz Battle"; vm.alphabet -> "Alphabet Duel"; vm.knowledge -> "Knowledge Duel"; else -> "Quran Battle" },
                    color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
                // The rank suffix appears only when a rank is known, e.g. 120 coins at rank 7
                // reads "🪙 120 · #7".
                Text("🪙 ${vm.coins}" + (vm.rank?.let { " · #$it" } ?: ""), color = arenaGold, fontWeight = FontWeight.Bold)
            }
            // Tapping the error message clears it.
            vm.error?.let { Text(it, color = arenaMagenta, fontSize = 13.sp, modifier = Modifier.clickable { vm.error = null }) }
            // Challenges are sorted again on every recomposition and shown in every phase, so they
            // can be accepted even while searching. The stake suffix is added only for stakes
            // above zero.
            challenges.sortedWith(ChallengeCreatedAtComparator()).forEach { c ->
                Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0x3300E5FF)).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("${c.from.name} challenges you" + if (c.stake > 0) " · 🪙${c.stake}" else "", color = arenaInk, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    Text("Accept", color = arenaCyan, fontWeight = FontWeight.Bold, modifier = Modifier.clickable { vm.accept(c) }.padding(6.dp))
                    Text("Decline", color = arenaDim, modifier = Modifier.clickable { vm.decline(c) }.padding(6.dp))
                }
            }
            // The content lambda reads its own phase argument, not vm.phase, so the outgoing panel
            // keeps its own layout while the transition animates.
            AnimatedContent(vm.phase, transitionSpec = LobbyContentTransition, label = "lobby") { phase ->
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    if (phase == BLobby.IDLE) {
                        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                            // Tab labels come from the enum names, e.g. RANKING becomes "Ranking".
                            BTab.entries.forEach { t ->
                                Text(t.name.lowercase().replaceFirstChar { it.uppercase() }, color = if (t == tab.value) arenaCyan else arenaDim,
                                    fontWeight = FontWeight.Black, modifier = Modifier.clickable(onClick = SelectTabAction(t, tab)).padding(4.dp))
                            }
                        }
                        when (tab.value) {
                            BTab.PLAY -> {
                                // Stake chips appear only in quiz mode. Zero is labelled "Free",
                                // and the chip equal to vm.stake is drawn gold.
                                if (vm.quiz) Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                    listOf(0, 50, 100, 250).forEach { s ->
                                        Text(if (s == 0) "Free" else "🪙$s", color = if (s == vm.stake) Color.Black else arenaInk, fontWeight = FontWeight.Bold,
                                            modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(if (s == vm.stake) arenaGold else Color(0x22FFFFFF))
                                                .clickable { vm.pickStake(s) }.padding(horizontal = 10.dp, vertical = 8.dp))
                                    }
                                }
                                // Both buttons are disabled while the view model is busy, which
                                // blocks a second request from starting before the first one
                                // finishes.
                                ArenaButton("⚡ QUICK MATCH", Modifier.fillMaxWidth(), enabled = !vm.busy, onClick = vm::quickMatch)
                                ArenaButton("🔒 PRIVATE ROOM", Modifier.fillMaxWidth(), enabled = !vm.busy) { vm.createRoom(true) }
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The field shows the code state, and every edit goes through
                                    // UppercaseCodeInput, which writes back into that state.
                                    BasicTextField(code.value, UppercaseCodeInput(code), singleLine = true,
                                        textStyle = TextStyle(color = arenaCyan, fontSize = 20.sp, fontWeight = FontWeight.Black, letterSpacing = 6.sp),
                                        modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(Color(0x33000000)).padding(12.dp))
                                    Spacer(Modifier.width(8.dp))
                                    // JOIN is enabled only when the code has exactly six
                                    // characters and nothing is busy.
                                    ArenaButton("JOIN", enabled = !vm.busy && code.value.length == 6) { vm.join(code.value) }
                                }
                                Text("PRACTICE VS AI", color = arenaGold, fontWeight = FontWeight.Black, fontSize = 13.sp)
                                // The row index is the AiPlayers position passed to practice. Only
                                // the name and rating are shown; the bot's skill value is not
                                // displayed.
                                AiPlayers.forEachIndexed { i, (name, _, rating) ->
                                    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0x33000000)).clickable { vm.practice(i) }.padding(12.dp)) {
                                        Text("🤖 $name", color = arenaInk, modifier = Modifier.weight(1f))
                                        // The tier emoji and colour are looked up from the bot's
                                        // rating.
                                        Text("${Tiers.of(rating).emoji} $rating", color = Color(Tiers.of(rating).color))
                                    }
                                }
                            }
                            BTab.FRIENDS -> {
                                val friends = vm.friends
                                // A null list means the friends are still loading and an empty
                                // list means there are none; orEmpty then draws no rows in either
                                // case.
                                if (friends == null) Text("Loading friends…", color = arenaDim)
                                else if (friends.isEmpty()) Text("Follow people to challenge them here.", color = arenaDim)
                                friends.orEmpty().forEach { f ->
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // A green dot marks online friends, and a blank display
                                        // name falls back to the username.
                                        Text((if (f.online) "🟢 " else "") + f.name.ifBlank { f.username }, color = arenaInk, modifier = Modifier.weight(1f))
                                        Text("Challenge", color = arenaCyan, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(enabled = !vm.busy) { vm.challenge(f) }.padding(6.dp))
                                    }
                                }
                            }
                            // Places are numbered by list order starting at 1. A null board draws
                            // nothing.
                            BTab.RANKING -> vm.board.orEmpty().forEachIndexed { i, r ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text("${i + 1}", color = arenaDim, modifier = Modifier.width(28.dp))
                                    PodiumAvatar(r.photo, r.name, Color(Tiers.of(r.rating).color), 30, 0.3f)
                                    Spacer(Modifier.width(6.dp))
                                    Text(r.name.ifBlank { r.username }, color = Color.White, modifier = Modifier.weight(1f), maxLines = 1)
                                    Text("${Tiers.of(r.rating).emoji} ${r.rating}", color = arenaGold, fontWeight = FontWeight.Black)
                                }
                            }
                        }
                    } else {
                        // Waiting panel for every non-IDLE phase.
                        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                            GlowDot(arenaCyan)
                            Spacer(Modifier.height(8.dp))
                            Text(when (phase) {
                                // Until the room arrives the code shows "…". When a friend was
                                // invited, their name is appended.
                                BLobby.HOSTING -> "Room code ${room?.code ?: "…"}" + (vm.invited?.let { " · waiting for ${it.name}" } ?: "")
                                // Any phase other than HOSTING or MATCHED, such as SEARCHING,
                                // falls through to the searching text.
                                BLobby.MATCHED -> "Opponent found!"
                                else -> "Looking for an opponent…"
                            }, color = Color.White, fontWeight = FontWeight.Black)
                            Spacer(Modifier.height(12.dp))
                            // CANCEL stays enabled regardless of vm.busy, so a search can always
                            // be abandoned.
                            ArenaButton("CANCEL", onClick = vm::cancel)
                        }
                    }
                }
            }
        }
    }
}
