/*
 * Stores the language the user asked to remove in removing, replacing any earlier choice, and
 * removes nothing itself.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.i18n.Lang

internal class LanguagePageRemoveAction(private val removing: MutableState<Lang.Language?>) : (Lang.Language) -> Unit {
    override fun invoke(it: Lang.Language) {
        removing.value = it
    }
}
