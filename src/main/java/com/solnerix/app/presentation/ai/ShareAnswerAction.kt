/*
 * Builds a compact text button that shares a saved answer, with its sources and a sign-off, as
 * plain text through shareText.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.solnerix.app.data.ai.SavedAnswer
import com.solnerix.app.presentation.salah.component.DCSpacing
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.shareText

@Composable
private fun ShareAnswerAction(answer: SavedAnswer, p: SalahPalette, ctx: Context, s: DCSpacing) {
    TextButton(
        onClick = {
            shareText(ctx, plainAnswer(answer.answer) + (if (answer.sources.isNotEmpty()) "\n\nSources: " + answer.sources.joinToString("; ") else "") + "\n\n— Example Assistant")
        },
        contentPadding = PaddingValues(horizontal = s.sm, vertical = s.xs)
    ) { ShareIconContent(p) }
}
