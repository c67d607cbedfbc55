package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class CancelLabel(
    private val palette: SalahPalette,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Skips the label when changed shows no new input and the composer allows skipping.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing runs only while a trace is active; start and end stay paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    -731364391,
                    changed,
                    -1,
                    "com.solnerix.app.presentation.ai.AiSurahScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AiQuranScreens.kt:442)",
                )
            }
            // Unlike Save, no weight is set, and the colour is palette subtext.
            Text(
                text = "Cancel",
                color = palette.subtext,
                composer = composer,
                changed = 6,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
