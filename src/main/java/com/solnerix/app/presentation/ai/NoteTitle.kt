package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class NoteTitle(
    private val ayah: Ayah,
    private val palette: SalahPalette,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the title when changed shows no new input and the composer allows skipping.
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing runs only while a trace is active; start and end stay paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1592739234,
                    changed,
                    -1,
                    "com.solnerix.app.presentation.ai.AiSurahScreen.<anonymous>.<anonymous>.<anonymous> (AiQuranScreens.kt:439)",
                )
            }
            // The title is "Note on " followed by ayah.key exactly as given.
            Text(
                text = "Note on " + (ayah.key),
                color = palette.text,
                composer = composer,
                changed = 0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
