/*
 * Draws the end-of-show panel with the final score and correct count. Its Play again button is
 * wired to a KnowledgeShowResetAction built over the same state holders the card receives, so the
 * reset changes the state the rest of the show reads.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton

class KnowledgeShowOverCard(
    private val correctCount: MutableIntState,
    private val score: MutableIntState,
    private val step: MutableIntState,
    private val strikes: MutableIntState,
    private val over: MutableState<Boolean>,
    private val q: MutableState<KQ?>,
    private val picked: MutableState<Int?>,
    private val host: MutableState<String>
) {
    @Composable
    fun ColumnScope.Content() {
        Text("🏆 SHOW OVER", color = UGold, fontSize = 24.sp, fontWeight = FontWeight.Black)
        Text("Final score ${scoreOf(score)} · ${correctCount.intValue} correct", color = Color.White, fontSize = 18.sp)
        AwButton(
            "Play again",
            Modifier.fillMaxWidth(),
            onClick = remember { KnowledgeShowResetAction(correctCount, step, score, strikes, over, q, picked, host) }
        )
        }
}
