/*
 * Draws the saved answer at a lazy-list index inside a card that is padded 5 dp vertically, fills
 * the width and has 14 dp corners. The card only frames the answer. AiHistoryAnswerContent
 * receives the answer together with the palette, context and view model and draws inside the card.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.ai.SavedAnswer
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class AiHistorySavedAnswerItem(
    private val items: List<SavedAnswer>,
    private val palette: SalahPalette,
    private val context: Context,
    private val vm: AiHomeViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside the list throws, so i must stay below items.size.
        val answer = items[i]
        SalahCard(
            modifier = Modifier.padding(vertical = 5.dp).fillMaxWidth(),
            cornerDp = 14.dp,
        ) {
            AiHistoryAnswerContent(answer, palette, context, vm)
        }
    }
}
