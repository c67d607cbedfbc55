/*
 * Draws the body of one adhkar session card: a large glyph from info.first, the bold title from
 * info.second, a done-of-total line and a rounded progress bar. DuaSessionsItem builds one of
 * these per session and calls Content inside a SalahCard's column. The done count and list come
 * from that caller, and session only picks the bar color.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class DuaSessionCardContent(
    private val info: Pair<String, String>,
    private val p: SalahPalette,
    private val done: Int,
    private val list: List<Dua>,
    private val session: String,
) {
    @Composable
    fun ColumnScope.Content() {
        Text(info.first, fontSize = 26.sp)
        Spacer(Modifier.height(6.dp))
        Text(
            info.second,
            color = p.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        // Shows the raw counts rather than the fraction, so an empty list reads "0 of 0 done".
        Text(
            "$done of ${list.size} done",
            color = p.subtext,
            fontSize = 12.sp,
        )
        Spacer(Modifier.height(8.dp))
        // Only the exact string "morning" gets the first color; any other session value, including
        // "evening", gets the second.
        val l = Color(if (session == "morning") 0xFFF2A93B else 0xFF5B5BD6)
        // progress takes a lambda, which DuaProgressFraction supplies as done over size; 4 of 10
        // done fills 0.4 of the width.
        LinearProgressIndicator(
            progress = DuaProgressFraction(done, list),
            modifier = Modifier
                .fillMaxWidth()
                .height(5.dp)
                .clip(RoundedCornerShape(3.dp)),
            color = l,
            trackColor = p.border,
        )
    }
}
