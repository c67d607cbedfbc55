/*
 * Draws one small rounded pill per grade string of a hadith, in a single colour used for both the
 * text and a 12% alpha background.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.library.HadithText
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun HadithGradeBadges(hadith: HadithText, p: SalahPalette) {
    hadith.grades.forEach { g ->
        val c = if (g.contains("sahih", true) || g.contains("hasan", true)) p.green else Color(0xFFE3902B)
        Text(g, color = c, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(end = 6.dp, bottom = 6.dp).clip(RoundedCornerShape(10.dp)).background(c.copy(alpha = .12f)).padding(horizontal = 8.dp, vertical = 3.dp))
    }
}
