/*
 * Draws one circular color swatch for a lazy row item, looked up by index in a list of ARGB colors
 * held as Long values. The swatch equal to the selected value grows from 28 to 34 dp and gets a 3
 * dp white border instead of 2 dp, and tapping any swatch reports its color to the pick callback.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ColorRowItemContent(
    private val items: List<Long>,
    private val selected: Long,
    private val onPick: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items throws, so callers must pass indices within the list's size.
        val c = items[index]
        // Any duplicates of the selected value all render as selected.
        val isSel = (c == selected)
        Box(
            modifier =
                Modifier
                    .size(if (isSel) 34.dp else 28.dp)
                    .clip(CircleShape)
                    .background(Color(c))
                    .border(
                        if (isSel) 3.dp else 2.dp,
                        Color.White,
                        CircleShape,
                    ).clickable { onPick(c) },
        )
    }
}
