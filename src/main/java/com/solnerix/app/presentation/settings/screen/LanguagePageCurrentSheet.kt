/*
 * Points sheetFor at the language that matches Lang.code; if that lookup returns null, sheetFor
 * keeps whatever value it already had.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.i18n.Lang

internal class LanguagePageCurrentSheet(private val sheetFor: MutableState<Lang.Language?>) : () -> Unit {
    override fun invoke() {
        Lang.language(Lang.code)?.let { sheetFor.value = it }
    }
}
