/*
 * Holds one composable lambda that draws an AnimatedContent countdown value as large text, painted
 * with a vertical gradient from white to arenaGold and passed to the i18n Text composable.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

/**
 * Storing the lambda as a val in an object creates it once, so every use shares the same instance.
 */
internal object ComposableSingletonsBattleMatchKt {
    /** Countdown content: 3, 2, 1 as digits, 0 as "GO!", anything else blank. */
    val lambda1: @Composable AnimatedContentScope.(Int) -> Unit = { t ->
        Text(
            text = if (t >= 1 && t < 4) t.toString() else if (t == 0) "GO!" else "",
            style = TextStyle(
                brush = Brush.verticalGradient(listOf(Color.White, arenaGold)),
                fontSize = 64.sp,
                fontWeight = FontWeight.Black
            )
        )
    }
}
