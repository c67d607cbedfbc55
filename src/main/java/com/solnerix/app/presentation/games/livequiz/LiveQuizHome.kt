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

/** Live Quiz home: wallet and rank, 1v1, Arena Cup, friends' tournaments, practice by category, top players. */
@Composable
fun LiveQuizHome(onBack: () -> Unit, vm: LiveQuizHomeViewModel = hiltViewModel()) {
    LaunchedEffect(Unit) { vm.refresh() }
    val practiceCat = remember { mutableStateOf<QuizCat?>(null) }
    AwScreen("🎯 LIVE QUIZ", "🪙 ${vm.coins}" + (vm.me?.let { " · rating ${it.rating}" } ?: "") + (vm.rank?.let { " · #$it" } ?: ""), onBack) {
        AwRow("⚔️", "1 VS 1 QUIZ BATTLE", "Real players · friends · stakes · AI practice", OpenQuranBattle)
        AwRow("🏆", "ARENA CUP", "Knockout rounds against AI · entry fee · prizes", OpenCup)
        AwRow("👥", "FRIENDS TOURNAMENT", "Host or join with a code · 4 or 8 players", OpenFriends)
        AwCard {
            Label("📚 PRACTICE BY CATEGORY", AwGold)
            CatGrid(practiceCat.value?.id ?: "", remember { PracticeCatSetter(practiceCat) })
            practiceCat.value?.let { c -> CategoryPanel(c)(this) }
        }
        AwCard { TopPlayersPanel(vm)(this) }
        AwCard(content = howCoinsWorkContent)
    }
}
