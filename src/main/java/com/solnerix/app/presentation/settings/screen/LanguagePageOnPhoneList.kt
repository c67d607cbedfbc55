/*
 * Renders the languages on the phone through LanguageList. Among these lists it is the only one
 * given a remove action, and that action records the request in the removing state rather than
 * removing anything.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnerix.app.i18n.Lang

internal class LanguagePageOnPhoneList(
    private val onPhone: List<Lang.Language>,
    private val current: String,
    private val tap: (Lang.Language) -> Unit,
    private val removing: MutableState<Lang.Language?>
) {
    @Composable
    operator fun invoke(section: ColumnScope) {
        // remember holds one LanguagePageRemoveAction, bound to the removing state it first saw,
        // and reuses it on later recompositions.
        val onRemove = remember { LanguagePageRemoveAction(removing = removing) }
        LanguageList(all = onPhone, current = current, tap = tap, onRemove = onRemove)
    }
}
