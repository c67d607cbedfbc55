/*
 * Emits one tappable chip for each featured passage number into a lazy list. Each chip shows the
 * number and the name looked up through the view model's loader. The chip whose number matches
 * sDelegate is highlighted. Tapping a chip writes its number into sDelegate and resets fDelegate.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

internal class PassagePickerRow(
    private val featured: List<Int>,
    private val vm: RecitationPracticeViewModel,
    private val sDelegate: MutableIntState,
    private val fDelegate: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // An empty featured list adds no items.
        scope.items(count = featured.size) { i ->
            val s = featured[i]
            // The name lookup runs on every composition of each item.
            val name = vm.loader.getNames()[s]
            // A passage with no name still shows its number, for example 7 becomes "7. " with
            // nothing after the dot.
            val label = "$s. ${name ?: ""}"
            // Reading sDelegate here lets Compose recompose the chips when the selection changes,
            // so the highlight moves on tap.
            val selected = s == sDelegate.intValue
            // The selected chip gets Gold; all others share one fixed background.
            val chipColor = if (selected) Gold else Color(0x22FFFFFF)
            Text(
                text = label,
                color = if (selected) Color(0xFF3E2A00) else Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(chipColor)
                    .clickable {
                        // Picking a passage restarts at its first verse.
                        sDelegate.intValue = s
                        fDelegate.intValue = 1
                    }
                    .padding(horizontal = 12.dp, vertical = 7.dp),
            )
        }
    }
}
