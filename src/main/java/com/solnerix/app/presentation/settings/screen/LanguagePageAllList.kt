package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnerix.app.i18n.Lang

/**
 * Column content that shows every language in all through LanguageList, passing current and tap
 * unchanged.
 */
internal class LanguagePageAllList(
    private val all: List<Lang.Language>,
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
        // Trace events are recorded only while a trace is in progress.
        if (isTraceInProgress()) { traceEventStart(-223204096, i, -1,  "com.solnerix.app.presentation.settings.screen.LanguagePage.<anonymous>.<anonymous> (LanguagePage.kt:141)") }
        // onRemove is null here; only the on-phone list passes a remove handler.
        LanguageList(all = all, current = current, tap = tap, onRemove = null, composer, 8, 8)
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
