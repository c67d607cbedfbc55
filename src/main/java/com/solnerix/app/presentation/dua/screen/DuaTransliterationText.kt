/*
 * Renders a dua's transliteration in italic green at the view model's shared text size.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun ColumnScope.DuaTransliterationText(dua: Dua, p: SalahPalette, vm: DuaViewModel) {
    // Green and italics set it apart from the English line, which uses the same size and the same
    // 1.5 line-height ratio.
    Text(
        text = dua.transliteration,
        color = p.green,
        fontSize = vm.textSize.sp,
        fontStyle = FontStyle.Italic,
        lineHeight = (vm.textSize * 1.5f).sp,
    )
}
