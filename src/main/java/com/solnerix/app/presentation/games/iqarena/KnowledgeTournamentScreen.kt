/*
 * Shows the knowledge tournament in three states: a start card when vm.holder has no cup, the
 * current round's game while vm.playing is true, and the cup bracket otherwise. Each round's
 * category is looked up in vm.holder.cats by round index, and it picks one of three game kinds.
 * Back while playing returns to the bracket rather than leaving the screen.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.arabicworld.GameResult
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.ColumnScope
import com.solnerix.app.presentation.games.arabicworld.CupBracket

/** Knowledge Tournament: a 32-player knockout against AI, a new category every round. */
@Composable
fun KnowledgeTournamentScreen(onBack: () -> Unit, vm: KnowledgeCupViewModel = hiltViewModel()) {
    val cup = vm.holder.cup
    // Both reads are for recomposition only: the screen re-runs when tick or the cup's version
    // changes, if they are Compose state.
    vm.tick
    cup?.version
    // A round index outside vm.holder.cats falls back to LOGIC.
    val catOf: (Int) -> Cat = { vm.holder.cats.getOrElse(it) { Cat.LOGIC } }
    UScreen("🏆 KNOWLEDGE TOURNAMENT", "32 players · 5 rounds · a new category each round", { if (vm.playing) vm.playing = false else onBack() }) {
        if (cup == null) {
            UCard(UGold) { KnowledgeTournamentCardContent(vm)(this) }
        } else if (vm.playing) {
            val cat = catOf(cup.roundIndex)
            Text("${cat.emoji} ${cup.round.title} · ${cat.label}", color = UGold, fontWeight = FontWeight.Black)
            // Keyed on the round index, so the game's remembered state is thrown away and rebuilt
            // when the round advances. That state includes the random passage and the question
            // set.
            androidx.compose.runtime.key(cup.roundIndex) {
                when {
                    // RECALL plays a remembered random passage, cognitive categories get a game
                    // round, and every other category gets a six-question quiz.
                    cat == Cat.RECALL -> RecallGame(remember { Passages.random() }, remember { KnowledgeTournamentFinishSecond(vm) })
                    cat.cognitive -> CategoryRound(cat, remember { KnowledgeTournamentFinishFirst(vm) })
                    else -> KQuiz("${cat.emoji} ${cat.label}", remember { CrossBanks.set(cat, 6) }, remember { KnowledgeTournamentFinishThird(vm) })
                }
            }
        } else {
            // The bracket is handed catOf through gameOf, so it sees the same per-round lookup as
            // the game above.
            CupBracket(
                cup, vm.last,
                onNew = remember { KnowledgeTournamentStartAction(vm) },
                onPlay = remember { KnowledgeTournamentPlayAction(vm) },
                gameOf = remember { KnowledgeTournamentCategoryPair(catOf) },
                cupName = "KNOWLEDGE CUP",
            )
        }
    }
}
