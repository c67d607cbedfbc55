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
import com.solnerix.app.presentation.games.arabicworld.CupBracket
import com.solnerix.app.presentation.games.iqarena.KQuiz
import kotlin.random.Random

/** Arena Cup: pay an entry, win knockout rounds of quiz questions, collect prizes. */
@Composable
fun ArenaCupScreen(onBack: () -> Unit, vm: ArenaCupViewModel = hiltViewModel()) {
    val cup = vm.holder.cup
    vm.tick
    cup?.version
    AwScreen("🏆 ARENA CUP", "🪙 ${vm.coins} · entry ${EntryFeeLabel(vm.holder.entry)}", { if (vm.playing) vm.playing = false else onBack() }) {
        vm.error?.let { Text(it, color = AwRose, fontWeight = FontWeight.Bold) }
        vm.note?.let { Text(it, color = AwGreen, fontWeight = FontWeight.Black) }
        if (cup == null || cup.champion != null || cup.eliminated) {
            AwCard(AwGold) {
                Label("ENTRY FEE", AwGold)
                Chips(listOf(0, 50, 100, 250, 500), vm.entry, { it <= vm.coins }, EntryFeeLabel) { vm.entry = it }
                Text("Each win pays ${vm.winPay(vm.entry)} coins · final ${vm.finalPrize(vm.entry)} · champion ${vm.champPrize(vm.entry)}.", color = AwInk, fontSize = 12.sp)
                AwButton(if (cup == null) "ENTER THE CUP" else "NEW CUP", Modifier.fillMaxWidth()) { vm.start() }
            }
        }
        if (cup != null) {
            if (vm.playing) {
                val cat = vm.holder.cats.getOrElse(cup.roundIndex) { QuizCat.MIXED }
                Text("${cat.emoji} ${cup.round.title} · ${cat.label}", color = AwGold, fontWeight = FontWeight.Black)
                androidx.compose.runtime.key(cup.roundIndex) {
                    KQuiz("${cat.emoji} ${cat.label}", remember { vm.questions(cup.roundIndex) }) { vm.finish(it) }
                }
            } else {
                CupBracket(cup, vm.last, onNew = { vm.start() }, onPlay = { vm.playing = true },
                    gameOf = { i -> vm.holder.cats.getOrElse(i) { QuizCat.MIXED }.let { it.emoji to it.label } },
                    cupName = "ARENA CUP")
                if (cup.champion == null && !cup.eliminated) AwButton("Leave this cup", Modifier.fillMaxWidth(), primary = false) { vm.abandon() }
            }
        }
    }
}
