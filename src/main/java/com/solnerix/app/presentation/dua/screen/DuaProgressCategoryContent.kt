/*
 * Draws the "By category" section of the dua progress screen. Each category that has at least one
 * dua gets a tappable row with its icon, name, a progress bar and a read/total count. Counts are
 * worked out again from allDuas and viewModel.uniqueRead on every composition. Tapping a row
 * passes the category id to onOpen.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.dua.duaCategories
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.component.tint
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class DuaProgressCategoryContent(
    private val palette: SalahPalette,
    private val onOpen: (String) -> Unit,
    private val viewModel: DuaViewModel,
) {
    @Composable
    fun ColumnScope.Content() {
        Text(
            "By category",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            color = palette.text,
        )
        Spacer(Modifier.height(8.dp))
        // Each category scans allDuas twice, so the work grows with categories times duas.
        duaCategories.forEach { cat ->
            val total = allDuas.count { cat.id in it.categories }
            // Categories with no duas are skipped, which also keeps the later read / total
            // division from dividing by zero.
            if (total == 0) return@forEach
            // A dua counts as read only if its id is in uniqueRead, so a category with 3 of 8 duas
            // read shows "3/8" and a bar filled to 0.375.
            val read = allDuas.count { cat.id in it.categories && it.id in viewModel.uniqueRead }
            // The click lambda is remembered per onOpen and category, so the same instance is
            // reused across recompositions until either one changes.
            val open = remember(onOpen, cat) { { onOpen(cat.id) } }
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable(onClick = open)
                    .padding(vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(cat.icon, fontSize = 14.sp)
                Spacer(Modifier.width(8.dp))
                Text(
                    cat.name,
                    fontSize = 13.sp,
                    color = palette.text,
                    modifier = Modifier.width(120.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Progress bar filled to the share of read duas in this category
                Box(
                    Modifier.weight(1f).height(6.dp).clip(RoundedCornerShape(3.dp))
                        .background(palette.border),
                ) {
                    // The fill width is the fraction read / total, which stays within 0 to 1
                    // because read counts a subset of the same duas.
                    Box(
                        Modifier.fillMaxHeight().fillMaxWidth(read.toFloat() / total).clip(RoundedCornerShape(3.dp))
                            .background(tint(cat)),
                    )
                }
                // The fixed 40dp width with end alignment keeps the counts lined up in one column
                // across rows.
                Text(
                    "$read/$total",
                    fontSize = 11.sp,
                    color = palette.subtext,
                    modifier = Modifier.width(40.dp),
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}
