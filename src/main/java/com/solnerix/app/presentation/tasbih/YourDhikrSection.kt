/*
 * Shows the user's lifetime dhikr totals under a heading. Entries and their per-id totals come
 * from the view model, and a hint appears when the overall lifetime count is zero.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/** Lifetime totals per dhikr, the six highest first. */
@Composable
private fun ColumnScope.YourDhikrSection(palette: SalahPalette, viewModel: TasbihViewModel) {
    Text("Your dhikr", color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(6.dp))
    // Pairs each entry with its lifetime total, drops zero totals, sorts them largest first and
    // keeps six. For example, totals 0, 40 and 12 give rows 40 then 12.
    viewModel.dhikrList
        .map { it to viewModel.lifetimeFor(it.id) }
        .filter { it.second > 0 }
        .sortedByDescending { it.second }
        .take(6)
        .forEach { (item, total) ->
            Row(Modifier.fillMaxWidth().padding(vertical = 5.dp)) {
                // Uses the Arabic text when the transliteration is blank.
                Text(item.transliteration.ifBlank { item.arabic }, modifier = Modifier.weight(1f), color = palette.text, fontSize = 13.sp)
                Text(formatBig(total), color = palette.green, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
    // Checks the overall lifetime counter, not whether any row was drawn above.
    if (viewModel.lifetime == 0) {
        Text(
            "Start counting \u2014 your totals will show here.",
            color = palette.subtext,
            fontSize = 13.sp,
        )
    }
}
