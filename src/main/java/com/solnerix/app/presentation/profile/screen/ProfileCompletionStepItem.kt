/*
 * Renders one row of a lazy list of completion steps as a rounded, bordered chip. The list passes
 * each item's index, which picks the step whose icon, label and click handler fill the chip.
 * Colours come from the palette, except the icon tint, which is fixed.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.i18n.Text

import java.util.Locale

internal class ProfileCompletionStepItem(
    private val items: List<CompletionStep>,
    private val palette: ProfilePalette
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or this line throws, so the list's item count has to
        // match items.size.
        val step = items[index]

        // Clipping comes before background and clickable, so both the fill and the click ripple
        // stay inside the rounded corners. Padding comes last, so it lies inside the clickable
        // area.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(palette.surface)
                .border(1.dp, palette.divider, RoundedCornerShape(12.dp))
                .clickable { step.onClick() }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = step.icon,
                contentDescription = null,
                tint = deenGreen,
                modifier = Modifier.size(16.dp)
            )
            Spacer(Modifier.width(6.dp))
            // The label is lowercased with the device locale, so a label "Bio" shows as "Add bio".
            Text(
                text = "Add ${step.label.lowercase(Locale.getDefault())}",
                color = palette.text,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }

    }

}
