package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.presentation.salah.component.rememberSpeaker
import kotlin.random.Random

// Lays out the play screen: a title row, then either the result view or the order or
// multiple-choice game for the current session.
@Composable
fun SalahPlayScreen(onBack: () -> Unit, model: SalahPlayViewModel = hiltViewModel()) {
    val speaker = rememberSpeaker()
    Backdrop {
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(14.dp), Arrangement.Top, Alignment.Start) {
            val result = model.result
            // levelIndex is zero-based, so index 0 shows as "Level 1".
            val title = if (model.mode == SMode.ORDER) "${model.level?.emoji} Level ${model.levelIndex + 1} · ${model.level?.title}"
            else "${model.mode.emoji} ${model.mode.title}"
            TopRow(title, onBack)
            Spacer(Modifier.height(10.dp))
            // The content takes the remaining height below the title row.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                when {
                    // A result, once set, replaces either game until it is cleared.
                    result != null -> ResultView(model, result, speaker, onBack)
                    model.mode == SMode.ORDER -> {
                        // Keying on seed and level index drops the game's remembered state, so a
                        // new seed or a level change starts a fresh round.
                        key(model.seed, model.levelIndex) {
                            val lvl = model.level
                            // With no level, the order content area stays empty.
                            if (lvl != null) {
                                OrderGame(lvl, model.seed, speaker) { r -> model.finishOrder(r.ok, r.attempts) }
                            }
                        }
                    }
                    else -> {
                        key(model.seed) {
                            // The questions are built once per seed; Random(seed) makes the same
                            // seed give the same questions, and recomposition does not reshuffle
                            // them.
                            val qs = remember { SalahContent.questions(model.mode, Random(model.seed)) }
                            McqGame(model.mode, qs, speaker) { r -> model.finishMcq(r.ok, r.attempts) }
                        }
                    }
                }
            }
        }
    }
}
