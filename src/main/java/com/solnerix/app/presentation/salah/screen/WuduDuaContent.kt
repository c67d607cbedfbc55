/*
 * Shows the dua after wudu through GuideTextBlock under the fixed id wudu-dua, in whichever
 * language langState currently holds.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.salah.duaAfterWudu
import com.solnerix.app.presentation.salah.component.Speaker

internal class WuduDuaContent(
    private val speaker: Speaker,
    private val langState: MutableState<GuideLang>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            // Reading langState.value here subscribes this composable to the state, so a language
            // change recomposes the block.
            GuideTextBlock(
                id = "wudu-dua",
                block = duaAfterWudu,
                lang = langState.value,
                speaker = speaker,
            )
        }
    }
}
