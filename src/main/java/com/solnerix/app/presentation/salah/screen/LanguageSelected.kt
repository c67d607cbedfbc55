/*
 * Selection callback that stores the chosen GuideLang in shared state, so composables reading lang
 * recompose.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

internal class LanguageSelected(
    private val lang: MutableState<GuideLang>,
) : (GuideLang) -> Unit {
    override operator fun invoke(it: GuideLang) {
        lang.value = it
    }
}
