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

/** Practice by category: ten questions from the bank and the admins' custom questions. */
@Composable
fun QuizPracticeScreen(cat: String, onBack: () -> Unit, vm: QuizPracticeViewModel = hiltViewModel()) {
    val c = QuizCat.of(cat)
    AwScreen("${c.emoji} ${c.label.uppercase()} PRACTICE", "${LiveBank.solo(c).size} questions", onBack) {
        val r = vm.result
        if (r != null) {
            AwCard(AwGreen) {
                Text("✅ ${r.correct} of ${r.total} correct", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
                Text("+${10 + r.correct * 5} XP", color = AwGold)
                AwButton("Practise again", Modifier.fillMaxWidth(), onClick = remember { PracticeAgainAction(vm) })
                AwButton("Battle 1v1 in ${c.label}", Modifier.fillMaxWidth(), primary = false, onClick = remember(c) { PracticeBattleAction(c) })
            }
        } else {
            val qs = remember(vm.seed) { LiveBank.solo(c).shuffled(Random(vm.seed)).take(10).map { it.toKq() } }
            androidx.compose.runtime.key(vm.seed) { KQuiz("${c.emoji} ${c.label}", qs, remember { QuizPracticeFinishHandler(vm) }) }
        }
    }
}
