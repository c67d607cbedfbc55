/*
 * Draws the body of the selected tab of a dua's detail. Tab 0 shows the explanation and tab 1 the
 * benefits. Every other index shows rows about when to recite it. As a ColumnScope extension, it
 * stacks its items into the caller's column.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Label
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun ColumnScope.DuaTabContent(
    tab: Int,
    dua: Dua,
    p: SalahPalette,
) {
    // Any index other than 0 or 1, including a negative one, falls to the else branch, so a new
    // tab needs its own case before it.
    when (tab) {
        0 -> {
            Text("Meaning & context", color = p.subtext, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text(dua.explanation, color = p.text, fontSize = 14.sp, lineHeight = 21.sp)
        }
        1 -> {
            Text("Purpose & virtue (from the source)", color = p.subtext, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text(dua.benefits, color = p.text, fontSize = 14.sp, lineHeight = 21.sp)
        }
        else -> {
            WhenRow("Best time", dua.bestTime, Icons.Filled.Star)
            WhenRow("Also suitable", dua.alsoWhen, Icons.Filled.AccessTime)
            WhenRow("Context", dua.context, Icons.Filled.Label)
            // The count row appears only when repeat is 2 or more: repeat 3 shows "3 times", while
            // a repeat of 1 or less hides the row.
            if (dua.repeat > 1) WhenRow("How many times", "${dua.repeat} times", Icons.Filled.Repeat)
        }
    }
}
