/*
 * Draws a small round badge in the top-end corner of an enclosing Box, showing whether an answer
 * is still hidden, right or wrong. The caller passes its BoxScope to invoke, because the corner
 * alignment is only available inside that scope.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

internal class AnswerBadge(
    private val reveal: Boolean,
    private val answered: Ans,
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Hiding takes priority: while reveal is false the badge shows the raised hand even when
        // answered.ok is true, so the outcome stays unseen.
        val label = when {
            !reveal -> "✋"
            answered.ok -> "✓"
            else -> "✗"
        }
        val color = when {
            !reveal -> arenaGold
            answered.ok -> Color(0xFF2EE07F)
            else -> arenaMagenta
        }
        // Clip comes before background so the fill is round, and padding after background keeps
        // the fill behind the glyph.
        Text(
            label,
            modifier = with(scope) { Modifier.align(Alignment.TopEnd) }
                .clip(CircleShape)
                .background(color)
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Black,
        )
    }
}
