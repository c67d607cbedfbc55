package com.solnerix.app.presentation.games.livequiz

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.arabicworld.AwCard
import com.solnerix.app.presentation.games.arabicworld.AwDim
import com.solnerix.app.presentation.games.arabicworld.AwGold
import com.solnerix.app.presentation.games.arabicworld.AwGreen
import com.solnerix.app.presentation.games.arabicworld.AwInk
import com.solnerix.app.presentation.games.arabicworld.AwRose
import com.solnerix.app.presentation.games.arabicworld.AwRow
import com.solnerix.app.presentation.games.arabicworld.AwScreen
import com.solnerix.app.presentation.games.iqarena.KQuiz
import kotlin.random.Random

/** Friends tournament: host or join by code, then play the bracket's live 1v1 matches. */
@Composable
fun FriendsTournamentScreen(onBack: () -> Unit, vm: FriendsTourViewModel = hiltViewModel()) {
    val tour by vm.tours.tour.collectAsState()
    val room by vm.battle.room.collectAsState()
    val code = remember { mutableStateOf(TourInvite.code ?: "") }
    LaunchedEffect(Unit) { TourInvite.code?.let { TourInvite.code = null; if (tour == null) vm.join(it) } }
    // The opponent has joined the shared room: start the match.
    LaunchedEffect(room, vm.waitingIn) { if (vm.waitingIn != null && room?.guest != null) vm.launchMatch() }
    val t = tour
    AwScreen("👥 FRIENDS TOURNAMENT", "🪙 ${vm.tours.coins}", onBack) {
        vm.error?.let { e ->
            AwCard(AwRose) {
                Text(e, color = Color.White)
                AwButton("OK", Modifier.fillMaxWidth(), primary = false, onClick = remember { ClearError(vm) })
            }
        }
        when {
            t == null -> {
                AwCard(AwGold) { FriendsTournamentHostContent(vm)(this) }
                AwCard { FriendsTournamentJoinContent(vm, code)(this) }
            }
            t.status == "cancelled" -> AwCard(AwRose) { FriendsTournamentCancelledContent(vm)(this) }
            else -> TourBoard(vm, t)
        }
    }
}

@Composable
private fun TourBoard(vm: FriendsTourViewModel, t: QTour) {
    AwCard(AwGold) {
        Label("CODE ${t.code} · ${QuizCat.of(t.cat).emoji} ${QuizCat.of(t.cat).label}", AwGold)
        Text("${t.players.size}/${t.size} players · entry ${EntryFeeLabel(t.entry)}" + (if (t.pot > 0) " · 🏆 ${t.firstPrize} · 🥈 ${t.secondPrize}" else ""), color = AwInk, fontSize = 13.sp)
        t.players.forEach { p -> Text("• ${p.name.ifBlank { p.username }}${if (p.username == t.host) " (host)" else ""}", color = Color.White) }
    }
    if (t.status == "lobby") {
        if (t.host == vm.me) {
            AwButton("START (${t.players.size}/${t.size})", Modifier.fillMaxWidth(), enabled = !vm.busy) { vm.start() }
            Label("INVITE FRIENDS", AwGold)
            val friends = vm.friends
            if (friends == null) Text("Loading…", color = AwDim)
            else friends.filter { f -> t.players.none { it.username == f.username } }.forEach { f ->
                val sent = f.username in vm.invited
                AwRow(if (f.online) "🟢" else "⚪", f.name.ifBlank { f.username }, if (sent) "Invited" else "Tap to invite") { if (!sent) vm.invite(f) }
            }
        } else Text("Waiting for the host to start…", color = AwDim)
        AwButton("Leave", Modifier.fillMaxWidth(), primary = false, enabled = !vm.busy) { vm.leave() }
        return
    }
    for (r in 0 until t.rounds) {
        AwCard {
            Label(t.roundName(r), AwGold)
            for (m in 0 until t.matchesIn(r)) {
                val (a, b) = t.pair(r, m)
                val w = t.winner(r, m)
                Text("${a?.name?.ifBlank { a.username } ?: "?"}  vs  ${b?.name?.ifBlank { b.username } ?: "?"}" + (w?.let { "  → 🏅 $it" } ?: ""), color = Color.White, fontSize = 13.sp)
            }
        }
    }
    val waiting = vm.waitingIn
    when (val spot = t.spot(vm.me)) {
        is TourSpot.Play -> if (waiting == null) {
            AwButton("PLAY ${t.roundName(spot.round)} vs ${spot.opponent.name.ifBlank { spot.opponent.username }}", Modifier.fillMaxWidth(), enabled = !vm.busy) { vm.play(t, spot.round, spot.match) }
        } else {
            AwCard(AwGold) {
                Text("Waiting for ${spot.opponent.name.ifBlank { spot.opponent.username }} to join the match…", color = Color.White)
                AwButton("Opponent didn't come: claim the win", Modifier.fillMaxWidth(), primary = false) { vm.walkover() }
                AwButton("Cancel", Modifier.fillMaxWidth(), primary = false) { vm.cancelWait() }
            }
        }
        is TourSpot.Waiting -> Text("You're through! Waiting for your ${t.roundName(spot.round).lowercase()} opponent…", color = AwGreen)
        TourSpot.Champion -> Text("🏆 You won the tournament!" + (if (t.firstPrize > 0) " +${t.firstPrize} coins" else ""), color = AwGold, fontWeight = FontWeight.Black)
        TourSpot.Out -> Text(if (t.champion != null) "🏆 ${t.champion?.name} won the tournament." else "You're out — watch the bracket.", color = AwDim)
        TourSpot.NotIn -> Text("You're not in this tournament.", color = AwDim)
    }
    if (t.status == "finished" || t.spot(vm.me) == TourSpot.Out || t.spot(vm.me) == TourSpot.Champion) {
        AwButton("Close", Modifier.fillMaxWidth(), primary = false) { vm.forget() }
    }
}
