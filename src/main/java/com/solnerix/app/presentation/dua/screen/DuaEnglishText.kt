/*
 * Renders a dua's English translation in the palette's text colour at the view model's shared text
 * size.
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
internal fun ColumnScope.DuaEnglishText(dua: Dua, p: SalahPalette, vm: DuaViewModel) {
    // Line height is 1.5 times the font size, so a textSize of 16 gives 24 sp spacing.
    Text(
        text = dua.english,
        color = p.text,
        fontSize = vm.textSize.sp,
        lineHeight = (vm.textSize * 1.5f).sp,
    )
}
