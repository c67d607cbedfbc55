package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnerix.app.i18n.Lang

/**
 * Column content listing the search hits through LanguageList, with the same current and tap as
 * the full list.
 */
internal class LanguagePageHitsList(
    private val hits: List<Lang.Language>,
    private val current: String,
    private val tap: (Lang.Language) -> Unit
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(section: ColumnScope, composer: Composer, i: Int) {
        // Nothing changed since the last composition: let the composer skip this group
        if ((i and 0x51) ==  16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) { traceEventStart(1712991068, i, -1,  "com.solnerix.app.presentation.settings.screen.LanguagePage.<anonymous>.<anonymous> (LanguagePage.kt:96)") }
        // An empty hits list is passed on as is; onRemove stays null.
        LanguageList(all = hits, current = current, tap = tap, onRemove = null, composer, 8, 8)
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
