/*
 * Draws a quick-action tile from a QuickAction: the action's icon tinted white, centred on a 52 dp
 * square with 16 dp rounded corners filled with the action's colour, and the action's label in 11
 * sp type beneath it, both centred horizontally by the enclosing column.
 */
package com.solnerix.app.presentation.home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.domain.model.QuickAction
import com.solnerix.app.i18n.Text

/**
 * A quick-action tile: a coloured icon box with a label underneath.
 *
 * @param action   The action data (label, icon, colour).
 * @param onClick  Click callback; the tile itself attaches no click handler.
 */
@Composable
fun QuickActionItem(
    action: QuickAction,
    onClick: () -> Unit = {}
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Icon tile
        Box(
            modifier = Modifier
                .size(52.dp)
                .background(
                    color = Color(action.colorHex),
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The label doubles as the content description, so the icon is announced with the same
            // words shown under it.
            Icon(
                imageVector = action.icon,
                contentDescription = action.label,
                tint = Color.White
            )
        }

        // An otherwise unsized Spacer with 4 dp top padding leaves a 4 dp vertical gap between the
        // tile and the label.
        Spacer(modifier = Modifier.padding(top = 4.dp))

        // A fixed 11 sp font size is passed next to the labelSmall style, so the label's size does
        // not come from the style alone.
        Text(
            text = action.label,
            style = MaterialTheme.typography.labelSmall,
            fontSize = 11.sp
        )
    }
}
