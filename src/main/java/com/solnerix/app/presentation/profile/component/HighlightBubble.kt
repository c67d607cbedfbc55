/*
 * Draws one profile highlight as a 58 dp circle with its label centred underneath, and isAddButton
 * switches both the ring brush and whether a plus icon fills the circle.
 */
package com.solnerix.app.presentation.profile.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.domain.model.ProfileHighlight
import com.solnerix.app.i18n.Text

// The add button gets a plain grey ring and a plus icon; regular highlights get a coloured sweep ring.
@Composable
fun HighlightBubble(highlight: ProfileHighlight, isAddButton: Boolean = false) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Border comes before background in the chain, so the ring is drawn over the grey fill.
        // The add button's two identical colours give a solid ring through the same Brush
        // overload. The sweep list starts and ends on the same green, so no seam shows where the
        // sweep closes.
        Box(
            modifier = Modifier
                .size(58.dp)
                .border(1.5.dp, if (isAddButton)
                    Brush.linearGradient(listOf(Color(0xFFDDDDDD), Color(0xFFDDDDDD)))
                else
                    Brush.sweepGradient(listOf(
                        Color(0xFF1B7A4D), Color(0xFFE8B84B),
                        Color(0xFFD9455F), Color(0xFF6A4FC0), Color(0xFF1B7A4D)
                    )),
                    CircleShape)
                .background(Color(0xFFECECEC), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // Regular highlights leave the circle empty, so only the grey fill shows inside the
            // ring.
            if (isAddButton) {
                Icon(Icons.Filled.Add, contentDescription = "Add Story",
                    modifier = Modifier.size(22.dp), tint = deenGreen)
            }
        }
        Spacer(Modifier.size(4.dp))
        // The label always comes from highlight, even for the add button, so callers must pass a
        // highlight whose label suits that button.
        Text(highlight.label, color = Color(0xFF374151), fontSize = 10.sp, maxLines = 1)
    }
}
