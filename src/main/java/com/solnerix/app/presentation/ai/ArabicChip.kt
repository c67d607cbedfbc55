/*
 * Draws the Arabic chip, selected while vm.showArabic is true; a click runs ArabicToggle, which
 * asks for the opposite value.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The language bar's Arabic on/off chip. */
internal class ArabicChip(
    private val vm: QuranViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Chip(label = "Arabic", selected = vm.showArabic, onClick = ArabicToggle(vm))
    }
}
