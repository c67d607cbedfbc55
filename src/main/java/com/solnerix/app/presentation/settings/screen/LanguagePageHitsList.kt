/*
 * Renders the search hits as a section by passing them to LanguageList with the current code and
 * the tap handler, and null for onRemove.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import com.solnerix.app.i18n.Lang

internal class LanguagePageHitsList(
    private val hits: List<Lang.Language>,
    private val current: String,
    private val tap: (Lang.Language) -> Unit
) {
    @Composable
    operator fun invoke(section: ColumnScope) {
        LanguageList(all = hits, current = current, tap = tap, onRemove = null)
    }
}
