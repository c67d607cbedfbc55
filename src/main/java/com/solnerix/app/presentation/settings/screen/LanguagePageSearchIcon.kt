package com.solnerix.app.presentation.settings.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Composable search icon tinted with c.sub.
 */
internal class LanguagePageSearchIcon(private val c: SetColors) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // Nothing changed since the last composition: let the composer skip this group
        if ((i and 0xb) ==  2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) { traceEventStart(-1963194932, i, -1,  "com.solnerix.app.presentation.settings.screen.LanguagePage.<anonymous>.<anonymous> (LanguagePage.kt:83)") }
        // A null contentDescription keeps accessibility services from announcing this icon.
        Icon(imageVector = Icons.Filled.Search, contentDescription = null, modifier = null, tint = c.sub, composer, 0x30, 4)
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
