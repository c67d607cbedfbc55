package com.solnerix.app.presentation.settings.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Trailing content that holds a clear button, present only while the query has text.
 */
internal class LanguagePageClearButton(
    private val query: MutableState<String>,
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
        if (isTraceInProgress()) { traceEventStart(-678132403, i, -1,  "com.solnerix.app.presentation.settings.screen.LanguagePage.<anonymous>.<anonymous> (LanguagePage.kt:84)") }
        // An empty query emits nothing here, so no button takes up space.
        if (query.value.length > 0) {
            // The replaceable group ties the remembered handler's slot to this branch, so the
            // query going empty and back stays consistent.
            composer.startReplaceableGroup(-773066134)
            val remembered = composer.rememberedValue()
            // Reuse the remembered click handler, creating it on first composition
            val clear =
                if (remembered == Composer.Empty) {
                    // Remembered without keys, the handler keeps the query state it first
                    // captured.
                    val created = LanguagePageClearQuery(query = query)
                    composer.updateRememberedValue(created)
                    created
                } else {
                    remembered as Function0<Unit>
                }
            composer.endReplaceableGroup()
            IconButton(
                onClick = clear,
                modifier = null,
                enabled = false,
                colors = null,
                interactionSource = null,
                content = composableLambda(composer, -728773819, true, LanguagePageCloseIcon(c = c)),
                composer,
                196614,
                30
            )
        }
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
