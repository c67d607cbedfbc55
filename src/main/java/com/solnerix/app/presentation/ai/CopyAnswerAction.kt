/*
 * Builds a compact text button for one saved answer that copies the answer to the clipboard and
 * then confirms it with a "Copied" toast raised through the view model.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.solnerix.app.data.ai.SavedAnswer
import com.solnerix.app.presentation.salah.component.DCSpacing
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.copyToClipboard

@Composable
private fun CopyAnswerAction(answer: SavedAnswer, vm: AiHomeViewModel, p: SalahPalette, ctx: Context, s: DCSpacing) {
    TextButton(
        onClick = {
            copyToClipboard(ctx, "Answer", plainAnswer(answer.answer))
            vm.showToast("Copied")
        },
        contentPadding = PaddingValues(horizontal = s.sm, vertical = s.xs)
    ) { CopyIconContent(p) }
}
