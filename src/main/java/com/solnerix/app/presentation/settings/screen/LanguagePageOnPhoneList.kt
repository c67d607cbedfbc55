package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solnerix.app.i18n.Lang

/**
 * Column content for onPhone; the only list on this page that passes a remove handler.
 */
internal class LanguagePageOnPhoneList(
    private val onPhone: List<Lang.Language>,
    private val current: String,
    private val tap: (Lang.Language) -> Unit,
    private val removing: MutableState<Lang.Language?>
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(section: ColumnScope, composer: Composer, i: Int) {
        // Nothing changed since the last composition: let the composer skip this group
        if ((i and 0x51) ==  16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) { traceEventStart(-1868310057, i, -1,  "com.solnerix.app.presentation.settings.screen.LanguagePage.<anonymous>.<anonymous> (LanguagePage.kt:103)") }
        composer.startReplaceableGroup(-773018931)
        val remembered = composer.rememberedValue()
        // Reuse the remembered remove handler, creating it on first composition
        val onRemove =
            if (remembered == Composer.Empty) {
                // Remembered without keys, so the handler keeps the first removing state it
                // captured.
                val created = LanguagePageRemoveAction(removing = removing)
                composer.updateRememberedValue(created)
                created
            } else {
                remembered as Function1<Lang.Language, Unit>
            }
        composer.endReplaceableGroup()
        // A remove tap only sets removing; onPhone is not changed here.
        LanguageList(all = onPhone, current = current, tap = tap, onRemove = onRemove, composer, 3080, 0)
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
