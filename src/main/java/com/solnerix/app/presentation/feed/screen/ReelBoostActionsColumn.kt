/*
 * Renders the call-to-action picker inside a column: every BoostAction entry becomes a chip in a
 * two-per-row grid, and tapping one writes it into selectedAction. Both state holders belong to
 * the caller and are read on each recomposition, so the input field below the grid follows the
 * chosen action's needs value.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.domain.model.BoostAction
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors

/**
 * Call-to-action section: an action chip grid, and an inline URL or phone
 * input when the chosen action needs one.
 */
@Composable
internal fun ColumnScope.ReelBoostActionsSection(
    colors: LearnColors,
    selectedAction: MutableState<BoostAction>,
    actionValue: MutableState<String>,
) {
    Text("What should people do after watching?", color = colors.sub, fontSize = 12.sp)
    Spacer(Modifier.height(6.dp))
    // 2-column grid of action chips.
    BoostAction.entries.chunked(2).forEach { pair ->
        Row(
            Modifier.padding(vertical = 3.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Chips in one row share its width equally through weight(1f); the chosen chip gets
            // the accent background with white text, the others the soft background with the theme
            // text colour.
            pair.forEach { action ->
                val sel = action == selectedAction.value
                val label = action.label
                    // Modifier order matters here: clip comes before background so the fill is
                    // rounded, and clickable comes before padding so the padded area also reacts
                    // to taps.
                    Text(label, Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                        .background(if (sel) colors.accent else colors.soft)
                    .clickable { selectedAction.value = action }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                    color = if (sel) Color.White else colors.text, fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // An odd entry count leaves one chip in the last row; for example 5 entries give rows
            // of 2, 2 and 1, and this spacer keeps that lone chip at half width.
            if (pair.size == 1) Spacer(Modifier.weight(1f))
        }
    }
    // Only the needs values url and phone show an input, with a URI or phone keyboard; any other
    // value shows nothing. Both fields edit the same actionValue, which keeps its text when the
    // action changes.
    when (selectedAction.value.needs) {
        "url" -> OutlinedTextField(actionValue.value, { actionValue.value = it },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("Website URL (https://…)") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri), singleLine = true)
        "phone" -> OutlinedTextField(actionValue.value, { actionValue.value = it },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("Phone number") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), singleLine = true)
    }
}
