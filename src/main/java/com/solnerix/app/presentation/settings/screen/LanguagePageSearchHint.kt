package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text

/**
 * Composable hint text tinted with c.sub.
 */
internal class LanguagePageSearchHint(
    private val all: List<Lang.Language>,
    private val c: SetColors
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // Nothing changed since the last composition: let the composer skip this group
        if ((i and 0xb) ==  2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) { traceEventStart(1046709835, i, -1,  "com.solnerix.app.presentation.settings.screen.LanguagePage.<anonymous>.<anonymous> (LanguagePage.kt:82)") }
        // Counts all, not the filtered hits: 120 entries give "Search 120 languages", and an empty
        // list gives "Search 0 languages".
        Text(text = "Search ${all.size} languages", modifier = null, color = c.sub, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
