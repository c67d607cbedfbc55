/*
 * Renders one multiple-choice question from an Exhibit as a stack of tappable options inside a
 * Column. The chosen index lives in the caller-owned answered state. The first tap stores that
 * index and locks every option. It also awards 25 coins through the view model when the index
 * matches the question's answer, after which the explanation and reference appear below.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

class KnowledgeBridgeCard(
    private val ex: Exhibit,
    private val answered: MutableState<Int?>,
    private val vm: IqViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        Text("🔬 MODERN SCIENCE CHALLENGE", color = UCyan, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
        Text(ex.question.prompt, color = Color.White, fontWeight = FontWeight.Bold)
        val pick = answeredIndex(answered)
            ex.question.options.forEachIndexed { i, opt ->
                val bg = when {
                    pick != null && i == ex.question.answer -> UGreen.copy(0.4f)
                    pick != null && i == pick -> URose.copy(0.4f)
                    pick != null -> Color(0x22FFFFFF)
                    else -> Color(0x22FFFFFF)
                }
                Box(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                        .background(bg).clickable(enabled = pick == null) {
                            answered.value = i; if (i == ex.question.answer) vm.addCoins(25)
                        }.padding(12.dp)
                ) { Text(opt, color = Color.White) }
            }
            if (answeredIndex(answered) != null) {
                Text("${ex.question.explain} · ${ex.question.ref}", color = UInk, fontSize = 13.sp)
            }
        }
}
