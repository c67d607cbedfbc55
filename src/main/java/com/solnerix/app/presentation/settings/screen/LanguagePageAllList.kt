/*
 * Renders the full language list as a section by passing the stored list, the current code and the
 * tap handler to LanguageList, with no remove action.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import com.solnerix.app.i18n.Lang

internal class LanguagePageAllList(
    private val all: List<Lang.Language>,
    private val current: String,
    private val tap: (Lang.Language) -> Unit
) {
    @Composable
    operator fun invoke(section: ColumnScope) {
        LanguageList(all = all, current = current, tap = tap, onRemove = null)
    }
}
