/*
 * Writes the chosen language into the shared state, which recomposes every reader of it.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

internal class WuduLangChange(
    private val langState: MutableState<GuideLang>,
) : (GuideLang) -> Unit {
    override fun invoke(lang: GuideLang) {
        langState.value = lang
    }
}
