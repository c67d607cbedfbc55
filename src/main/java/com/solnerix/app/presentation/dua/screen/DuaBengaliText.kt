/*
 * Renders a dua's Bengali text in the palette's text colour, one point larger than the view
 * model's shared text size, with line height scaled from that enlarged size.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun ColumnScope.DuaBengaliText(dua: Dua, p: SalahPalette, vm: DuaViewModel) {
    // With textSize 16, the font is 17 sp and the line height is 17 × 1.55 = 26.35 sp, looser than
    // the 1.5 ratio the English line uses.
    Text(
        text = dua.bengali,
        color = p.text,
        fontSize = (vm.textSize + 1).sp,
        lineHeight = ((vm.textSize + 1) * 1.55f).sp,
    )
}
