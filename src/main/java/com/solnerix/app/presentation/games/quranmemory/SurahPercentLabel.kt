/*
 * A composable label that shows a fraction as a whole percentage in small bold white text. The
 * value is truncated, so 0.456 shows 45% and 0.999 shows 99%.
 */
package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

private class SurahPercentLabel(private val frac: Float) : @Composable () -> Unit { @Composable override fun invoke() =
            Text("${(frac * 100).toInt()}%", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Black)
}
