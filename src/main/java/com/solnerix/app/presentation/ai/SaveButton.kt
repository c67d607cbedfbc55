package com.solnerix.app.presentation.ai

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class SaveButton(
    private val vm: QuranViewModel,
    private val ayah: Ayah,
    private val text: MutableState<String>,
    private val noteFor: MutableState<Ayah?>,
    private val palette: SalahPalette,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // With unchanged inputs and skipping allowed, the button and its label are skipped
        // entirely.
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -793726374,
                    changed,
                    -1,
                    "com.solnerix.app.presentation.ai.AiSurahScreen.<anonymous>.<anonymous>.<anonymous> (AiQuranScreens.kt:441)",
                )
            }
            // A new SaveNoteAction is built on every run, so a click saves the ayah and text this
            // button was built with.
            TextButton(
                onClick = SaveNoteAction(vm, ayah, text, noteFor),
                content = composableLambda(
                    composer,
                    -331857961,
                    true,
                    SaveLabel(palette),
                ),
                composer = composer,
                changed = 0x30000000,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
