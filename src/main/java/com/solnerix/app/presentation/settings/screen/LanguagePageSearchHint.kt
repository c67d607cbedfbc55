/*
 * Placeholder text built from the size of the full list, in colour c.sub; a list of 120 entries
 * reads "Search 120 languages".
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text

internal class LanguagePageSearchHint(
    private val all: List<Lang.Language>,
    private val c: SetColors
) {
    @Composable
    operator fun invoke() {
        Text(text = "Search ${all.size} languages", color = c.sub)
    }
}
