/*
 * Shows a dua's translation in an additional Quran language. Whether extra is present is the only
 * thing that decides between the text and a small green progress indicator.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.library.QuranLanguage
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette

/** Extra-language translation area: spinner while loading, text when ready. */
@Composable
internal fun ColumnScope.DuaExtraTranslationContent(
    extra: String?,
    p: SalahPalette,
    vm: DuaViewModel,
    extraLang: QuranLanguage,
) {
    // A null value keeps the indicator showing, with no timeout of its own, and any non-null
    // string replaces it.
    when {
        // Right-to-left languages are aligned to the end, and fillMaxWidth gives that alignment
        // the full width to act on.
        extra != null -> Text(
            text = extra,
            color = p.text,
            fontSize = vm.textSize.sp,
            textAlign = if (extraLang.rtl) TextAlign.End else TextAlign.Start,
            modifier = Modifier.fillMaxWidth(),
            lineHeight = (vm.textSize * 1.5f).sp,
        )
        else -> CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = p.green,
            strokeWidth = 2.dp,
        )
    }
}
