/*
 * Draws the tools area of the list. One item passes the onOpen callback on to ToolsRow, and a
 * second class draws a single tool as a fixed-width card. Each card takes its tool by index from a
 * shared list, and a tap passes that tool's route to onOpen. Text and arrow colours come from the
 * palette, while the tool's own colour goes only to its icon bubble.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.IconBubble
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class ToolsRowItem(
    private val onOpen: (String) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        ToolsRow(onOpen = onOpen)
    }
}

/**
 * One card of the tools row. Draws the tool at the given index as a 124dp-wide card. The
 * index must be within items.
 */
internal class ToolCardItem(
    val items: List<Tool>,
    val onOpen: (String) -> Unit,
    val palette: SalahPalette,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index lies outside items; for example, index 3 on
        // a list of three tools fails here before anything is drawn.
        val tool = items[index]
        // The click lambda is remembered with onOpen and tool as keys. It is rebuilt only when one
        // of them changes, for example when a different tool now sits at this index.
        SalahCard(
            modifier = Modifier.width(124.dp),
            onClick = remember(onOpen, tool) { { onOpen(tool.route) } },
            padding = 12.dp,
        ) {
            IconBubble(tool.icon, tool.color, size = 42.dp, iconSize = 22.dp)
            Spacer(Modifier.height(10.dp))
            Text(
                text = tool.title,
                color = palette.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the subtitle only the width left over after the 16dp arrow. A
                // long subtitle is therefore cut with an ellipsis instead of pushing the arrow out
                // of the 124dp card.
                Text(
                    text = tool.subtitle,
                    modifier = Modifier.weight(1f),
                    color = palette.subtext,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The arrow is decorative, so its contentDescription is null and accessibility
                // services skip it.
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = palette.subtext
                )
            }
        }
    }
}
