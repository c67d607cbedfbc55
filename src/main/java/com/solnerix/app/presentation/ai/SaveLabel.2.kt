package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class SaveLabel(
    private val palette: SalahPalette,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Skips the whole group only when changed says the inputs are unchanged and the composer
        // allows skipping.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing runs only while a trace is active; each start is paired with the end below.
            if (isTraceInProgress()) {
                traceEventStart(
                    -331857961,
                    changed,
                    -1,
                    "com.solnerix.app.presentation.ai.AiSurahScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AiQuranScreens.kt:441)",
                )
            }
            // The Save label is drawn bold in palette green.
            Text(
                text = "Save",
                color = palette.green,
                fontWeight = FontWeight.Bold,
                composer = composer,
                changed = 196614,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
