/*
 * Draws the transliteration chip, selected while vm.showTransliteration is true; a click runs
 * TransliterationToggle to flip that flag.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The language bar's transliteration on/off chip. */
internal class TransliterationChip(
    private val vm: QuranViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A new toggle object is made on each recomposition.
        Chip(label = "Transliteration", selected = vm.showTransliteration, onClick = TransliterationToggle(vm))
    }
}
