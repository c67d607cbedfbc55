/*
 * Renders each feature string of an ArenaSection as a bullet-prefixed line, coloured with the text
 * colour from LearnColors.
 */
package com.solnerix.app.presentation.arena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.arena.ArenaSection
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors

// Lists the section's features as bullet lines.

internal class ArenaSectionFeaturesContent(
    private val section: ArenaSection,
    private val colors: LearnColors,
) {
    /**
     * Because invoke is an extension on ColumnScope, it can only be called inside a Column's
     * content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Each feature becomes one line in list order, with 13sp font and 3dp vertical padding. An
        // empty features list draws nothing.
        section.features.forEach { f ->
            Text("• $f", color = colors.text, fontSize = 13.sp,
                modifier = Modifier.padding(vertical = 3.dp))
        }
    }
}
