/*
 * Draws a weekly reading bar chart inside the caller's column, with a heading, a 120 dp row
 * holding one bottom-aligned column per entry of vm.week, and a legend. Each column stacks the
 * day's count, a bar scaled against one shared maximum, and the day's label.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun ColumnScope.DuaProgressBars(palette: SalahPalette, vm: DuaViewModel) {
    Text("This week", color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(10.dp))
    // The floor of 1 keeps the later division from dividing by zero when the week is empty or
    // every read and the goal are 0; for example, reads up to 7 with a goal of 10 give maxV 10.
    val maxV = maxOf(vm.week.maxOfOrNull { it.read } ?: 0, vm.goal, 1)
    Row(
        Modifier.fillMaxWidth().height(120.dp),
        Arrangement.SpaceEvenly,
        Alignment.Bottom,
    ) {
        // The 0.72 factor caps the tallest bar at about 86 dp of the 120 dp row, which leaves room
        // for the count and the label. With maxV 10, a read of 5 gives 0.36 (about 43 dp) and a
        // read of 0 gives the 0.03 floor.
        for (s in vm.week) {
            // Bar height relative to the largest of the week's reads and the goal, never below a thin minimum
            val frac = maxOf(s.read.toFloat() / maxV * 0.72f, 0.03f)
            Column(
                Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(if (s.read > 0) "${s.read}" else "", color = palette.subtext, fontSize = 10.sp)
                // Full green means the read reached that day's own goal, so a day with goal 0
                // always counts as reached.
                Box(
                    Modifier
                        .width(24.dp)
                        .fillMaxHeight(frac)
                        .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                        .background(if (s.read >= s.goal) palette.green else palette.green.copy(alpha = 0.4f)),
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    s.label,
                    color = if (s.isToday) palette.green else palette.subtext,
                    fontSize = 10.sp,
                    fontWeight = if (s.isToday) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
    // "Dark" refers to the full-opacity green above.
    Text("Dark bars = goal reached", color = palette.subtext, fontSize = 11.sp)
}
