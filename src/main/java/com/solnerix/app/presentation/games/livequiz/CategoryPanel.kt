/*
 * Renders one quiz category's heading, its LiveBank question count and two equal-width buttons
 * inside a caller-supplied ColumnScope. Both buttons pass go a route string built from cat.id, one
 * for practice and one for a quiz battle.
 */
package com.solnerix.app.presentation.games.livequiz

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.quranquest.battle.arenaDim

internal class CategoryPanel(
    private val cat: QuizCat,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            Text("${cat.emoji} ${cat.label}", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
            Text(
                "${LiveBank.count(cat)} questions with references (Quran ayah or hadith source).",
                color = arenaDim, fontSize = 12.sp,
            )
            // Both buttons take weight 1f, so each gets half the row width left after the 10 dp
            // gap.
            Row(Modifier, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                AwButton("PRACTICE", Modifier.weight(1f), false, onClick = { go("live_quiz_practice/${cat.id}") })
                // The battle route carries game=quiz and the category id as query parameters, so
                // an id of fiqh gives quran_battle?game=quiz&cat=fiqh.
                AwButton("BATTLE 1v1", onClick = { go("quran_battle?game=quiz&cat=${cat.id}") }, modifier = Modifier.weight(1f))
            }
        }
    }
}
