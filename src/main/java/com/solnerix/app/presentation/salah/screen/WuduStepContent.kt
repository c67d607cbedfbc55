/*
 * Renders one wudu step's text through GuideTextBlock with the shared speaker, in the language
 * langState holds.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.WuduStep
import com.solnerix.app.presentation.salah.component.Speaker

internal class WuduStepContent(
    private val step: WuduStep,
    private val speaker: Speaker,
    private val langState: MutableState<GuideLang>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            // The id joins wudu with the step number, so step 3 gets wudu3. Two steps with the
            // same number would share an id.
            GuideTextBlock(
                id = "wudu" + step.number,
                block = step.text,
                lang = langState.value,
                speaker = speaker,
            )
        }
    }
}
