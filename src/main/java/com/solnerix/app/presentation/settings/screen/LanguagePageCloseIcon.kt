package com.solnerix.app.presentation.settings.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Close icon drawn inside the clear button, tinted with c.sub.
 */
internal class LanguagePageCloseIcon(private val c: SetColors) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // Nothing changed since the last composition: let the composer skip this group
        if ((i and 0xb) ==  2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) { traceEventStart(-728773819, i, -1,  "com.solnerix.app.presentation.settings.screen.LanguagePage.<anonymous>.<anonymous>.<anonymous> (LanguagePage.kt:84)") }
        // Unlike the search icon, it carries the "Clear" label because it is the button's only
        // content.
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Clear", modifier = null, tint = c.sub, composer, 0x30, 4)
        if (isTraceInProgress()) { traceEventEnd() }
    }
}
