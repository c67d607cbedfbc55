/*
 * Renders the suggested languages through LanguageList with the current code and the tap handler;
 * like the full list and the hit list, it passes null for onRemove.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import com.solnerix.app.i18n.Lang

internal class LanguagePageSuggestedList(
    private val suggested: List<Lang.Language>,
    private val current: String,
    private val tap: (Lang.Language) -> Unit
) {
    @Composable
    operator fun invoke(section: ColumnScope) {
        LanguageList(all = suggested, current = current, tap = tap, onRemove = null)
    }
}
