package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer.Companion.Empty
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal class NoteField(
    private val text: MutableState<String>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    354991199,
                    changed,
                    -1,
                    "com.solnerix.app.presentation.ai.AiSurahScreen.<anonymous>.<anonymous>.<anonymous> (AiQuranScreens.kt:440)",
                )
            }
            // Reading text.value here makes this field recompose when the note text changes.
            val value = text.value
            val modifier = Modifier.fillMaxWidth()
            // The change handler is rebuilt only when the text state itself changes.
            composer.startReplaceableGroup(-352621782)
            // This compares the state object, not its string, so typing never rebuilds the
            // handler.
            val textChanged = composer.changed(text)
            var onTextChange = composer.rememberedValue()
            // A new handler is built only for a different text state or an empty slot.
            if (textChanged || onTextChange === Empty) {
                onTextChange = NoteTextChange(text)
                composer.updateRememberedValue(onTextChange)
            }
            @Suppress("UNCHECKED_CAST")
            val onValueChange = onTextChange as (String) -> Unit
            composer.endReplaceableGroup()
            // Shows at least four lines; the value is always read from the shared text state.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = modifier,
                placeholder = `ComposableSingletons$AiQuranScreensKt`.`lambda-3`,
                minLines = 4,
                composer = composer,
                changed = 12583296,
                changed1 = 805306368,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
