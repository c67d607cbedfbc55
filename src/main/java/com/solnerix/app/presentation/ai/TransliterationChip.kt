package com.solnerix.app.presentation.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class TransliterationChip(
    private val vm: QuranViewModel,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips the chip when changed shows no new input and the composer allows skipping.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1385380397,
                    changed,
                    -1,
                    "com.solnerix.app.presentation.ai.LanguageBar.<anonymous>.<anonymous> (AiQuranScreens.kt:466)",
                )
            }
            // Selection follows vm.showTransliteration, and a new toggle is built on every run.
            Chip(
                label = "Transliteration",
                selected = vm.showTransliteration,
                onClick = TransliterationToggle(vm),
                composer = composer,
                changed = 6,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
