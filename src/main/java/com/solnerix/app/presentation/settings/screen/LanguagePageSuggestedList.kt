package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnerix.app.i18n.Lang

/**
 * Column content listing suggested languages, with no remove handler.
 */
internal class LanguagePageSuggestedList(
    private val suggested: List<Lang.Language>,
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
        if (isTraceInProgress()) { traceEventStart(-624952996, i, -1,  "com.solnerix.app.presentation.settings.screen.LanguagePage.<anonymous>.<anonymous> (LanguagePage.kt:110)") }
        // Shares current and tap with the other lists, so selection works the same in every
        // section.
        LanguageList(all = suggested, current = current, tap = tap, onRemove = null, composer, 8, 8)
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
