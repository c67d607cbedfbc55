/*
 * Draws one entry of a filter strip inside a lazy list, as a 62dp-wide column with a round
 * gradient swatch above a one-line label. The caller passes the full filter list, the current
 * selection and a pick callback. Invoke receives an index, looks up that filter and compares ids
 * to choose the selected or plain look. A tap anywhere on the column hands that filter to onPick.
 * Nothing here changes the selection, so the caller must pass a new selected value for the
 * highlight to move.
 */
package com.solnerix.app.presentation.live

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

@Suppress("DEPRECATION")
internal class FilterStripItem(
    private val items: List<LiveFilter>,
    private val selected: LiveFilter,
    private val onPick: (LiveFilter) -> Unit,
) {
    @Suppress("DEPRECATION")
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val f = items[i]
        // Matching is by id string, so a different instance with the same id still counts as
        // selected.
        val sel = f.id == selected.id
        Column(
            modifier = Modifier
                .width(62.dp)
                .clickable { onPick(f) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The border is drawn before padding, and clip and background come after it. The
            // gradient is therefore a 48dp circle, 56 minus 4dp on each side, sitting inside the
            // ring. A selected swatch scales up 8 percent and gets a thicker LiveRing border.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .scale(if (sel) 1.08f else 1f)
                    .then(
                        if (sel) Modifier.border(2.5.dp, LiveRing, CircleShape)
                        else Modifier.border(1.5.dp, Color(0x66FFFFFF), CircleShape),
                    )
                    .padding(4.dp)
                    .clip(CircleShape)
                    .background(Brush.linearGradient(f.swatch)),
                contentAlignment = Alignment.Center,
            ) {
                // Only these three ids get the sparkle icon; every other filter shows just its
                // gradient.
                if (f.id == "clear" || f.id == "bright" || f.id == "glow") {
                    Icon(Icons.Filled.AutoAwesome, null, tint = Color.White.copy(alpha = 0.9f), modifier = Modifier.size(20.dp))
                }
            }
            Spacer(Modifier.height(5.dp))
            // Selected labels are bold and fully opaque. Text longer than one line is cut with an
            // ellipsis.
            Text(
                f.name,
                color = if (sel) Color.White else Color.White.copy(alpha = 0.75f),
                fontSize = 11.5.sp,
                fontWeight = if (sel) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
