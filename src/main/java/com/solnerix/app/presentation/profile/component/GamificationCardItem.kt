/*
 * Renders one scorecard tile from a GamificationCard. It picks an icon by matching substrings in
 * the card's label, then draws a rounded row whose background and shadow tint come from the card's
 * color values. The row holds a white circular badge with the tinted icon, followed by a column
 * stacking the label, value and sub-label.
 */
package com.solnerix.app.presentation.profile.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.domain.model.GamificationCard
import com.solnerix.app.i18n.Text

// ---------------------------------------------------------------------------
// GamificationCardItem. Scorecard tile.
// ---------------------------------------------------------------------------

@Composable
fun GamificationCardItem(card: GamificationCard, modifier: Modifier = Modifier) {
    // The first matching branch wins, and String.contains is case-sensitive by default. A label
    // holding both "Games" and "Streak" gets the games icon. A label matching none of the three
    // substrings falls back to the bar chart.
    val icon = when {
        card.label.contains("Iman Score") -> Icons.Filled.EmojiEvents

        card.label.contains("Games") -> Icons.Filled.SportsEsports

        card.label.contains("Streak") -> Icons.Filled.GpsFixed

        else -> Icons.Filled.BarChart
    }
    // The shadow comes before the clip so the clip does not cut it off. Its ambient tint is the
    // icon color at 25% alpha. The padding comes after the background, so the color also fills the
    // padded area.
    Row(
        modifier = modifier
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(14.dp), ambientColor = Color(card.iconColorHex).copy(alpha = 0.25f))
            .clip(RoundedCornerShape(14.dp))
            .background(Color(card.bgColorHex))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon sits in a 32dp white circle with a lighter 2dp shadow, again applied before the
        // clip.
        Box(
            modifier = Modifier
                .size(32.dp)
                .shadow(elevation = 2.dp, shape = CircleShape)
                .clip(CircleShape)
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color(card.iconColorHex),
            )
        }
        Spacer(Modifier.width(9.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = card.label,
                color = Color(0xFF4B5563),
                fontSize = 9.sp,
                maxLines = 1,
            )
            // Unlike the label and sub-label, the value gets no maxLines argument.
            Text(
                text = card.value,
                color = Color(0xFF1A1A1A),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            // The sub-label reuses the icon color, so it matches the badge's tint.
            Text(
                text = card.subLabel,
                color = Color(card.iconColorHex),
                fontSize = 8.sp,
                maxLines = 1,
            )
        }
    }
}
