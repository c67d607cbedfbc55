/*
 * Draws one pill-shaped chip for the minute value at a given index of a lazy list, labelled
 * through Wellbeing.minutes. The chip equal to the selected value is highlighted. Tapping reports
 * the minute through onPick and changes no state itself, so the caller must pass back a new value
 * for the highlight to move.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.session.Wellbeing
import com.solnerix.app.i18n.Text

class MinuteChip(
    private val items: List<Int>,
    private val value: Int,
    private val colors: SetColors,
    private val onPick: (Int) -> Unit
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(item: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val m = items[index]
        // Any entry equal to value lights up, so duplicate entries in items highlight together.
        val active = m == value
        Text(
            Wellbeing.minutes(m),
            color = if (active) Color.White else colors.text,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(if (active) colors.accent else colors.soft)
                .clickable { onPick(m) }
                .padding(horizontal = 14.dp, vertical = 8.dp)
        )
    }
}
