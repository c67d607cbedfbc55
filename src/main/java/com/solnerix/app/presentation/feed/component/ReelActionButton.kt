/*
 * Draws a feed action control as a centered vertical stack: an icon tinted by the caller, a 4 dp
 * gap, then a small bold caption.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

@Composable
fun ReelActionButton(
    icon: ImageVector,
    label: String,
    tint: Color = Color.White,
    iconSize: androidx.compose.ui.unit.Dp = 28.dp
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The label doubles as the icon's content description, and only the icon's height is set
        // from iconSize.
        Icon(icon, label, tint = tint, modifier = Modifier.height(iconSize))
        Spacer(Modifier.height(4.dp))
        // The caption is always white, so tint changes only the icon's color.
        Text(label, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}
