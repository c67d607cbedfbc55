/*
 * Draws the Arabic section of a dua's detail view. A label row holds an optional recitation count
 * and two buttons that change the view model's Arabic size, and the Arabic text follows, drawn two
 * points above that size.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.component.ArabicText
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun ColumnScope.DuaDetailHeaderRow(dua: Dua, vm: DuaViewModel, p: SalahPalette) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f lets the label take all spare width, which pushes the badge and buttons to the
        // row's end.
        Text(
            text = "Arabic",
            modifier = Modifier.weight(1f),
            color = p.subtext,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
        // The count badge appears only for duas recited more than once, so a repeat of 0 or 1
        // shows nothing.
        if (dua.repeat > 1) {
            Text(
                text = "Recite ×${dua.repeat}",
                modifier = Modifier.padding(end = 8.dp),
                color = p.green,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        SizeButton("A−", duaDecreaseArabicSize(vm))
        Spacer(Modifier.width(6.dp))
        SizeButton("A+", duaIncreaseArabicSize(vm))
    }
    Spacer(Modifier.height(10.dp))
    // With arabicSize 24 the text is drawn at 26, so each A− or A+ press moves the displayed size
    // in step.
    ArabicText(dua.arabic, size = vm.arabicSize + 2)
}
