/*
 * Draws a full-width tappable row that flips a caller-owned Boolean between expanded and
 * collapsed, with a label and an arrow that both follow that value. The state is hoisted, so the
 * caller keeps the MutableState and reads it to decide how much of the answer to show.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.salah.component.DCSpacing
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
private fun ExpandToggle(expandedState: MutableState<Boolean>, s: DCSpacing, p: SalahPalette) {
    // Read once per composition so the label and the icon always agree. Writing expandedState on
    // tap causes a recomposition that picks up the new value.
    val expanded = expandedState.value
    Row(
        modifier = Modifier.fillMaxWidth().clickable { expandedState.value = !expandedState.value }.padding(vertical = s.xs),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(if (expanded) "Hide full answer" else "Read full answer", color = p.brand, fontWeight = FontWeight.Bold, fontSize = MaterialTheme.typography.bodySmall.fontSize)
        // The content description is null because the text beside the icon already says what the
        // row does.
        Icon(if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, null, tint = p.brand, modifier = Modifier.size(20.dp))
    }
}
