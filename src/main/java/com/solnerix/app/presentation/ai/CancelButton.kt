package com.solnerix.app.presentation.ai

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer.Companion.Empty
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class CancelButton(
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
                    -1193232804,
                    changed,
                    -1,
                    "com.solnerix.app.presentation.ai.AiSurahScreen.<anonymous>.<anonymous>.<anonymous> (AiQuranScreens.kt:442)",
                )
            }
            // The cancel action is created once and kept across recompositions.
            composer.startReplaceableGroup(-352610716)
            // Empty marks a slot that holds nothing yet; only then is a new action built.
            var onCancel = composer.rememberedValue()
            if (onCancel === Empty) {
                // It is not rebuilt on later runs, so it keeps the noteFor it was first given.
                onCancel = CancelNoteAction(noteFor)
                composer.updateRememberedValue(onCancel)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = onCancel as () -> Unit
            // The group closes before TextButton so the remembered slot stays inside its own
            // group.
            composer.endReplaceableGroup()
            TextButton(
                onClick = onClick,
                content = composableLambda(
                    composer,
                    -731364391,
                    true,
                    CancelLabel(palette),
                ),
                composer = composer,
                changed = 0x30000006,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
