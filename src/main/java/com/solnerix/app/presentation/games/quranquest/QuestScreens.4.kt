package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

@Composable
private fun StreakCard(store: QuestStore) {
    Column(Modifier.fillMaxWidth().qPanel(RoundedCornerShape(20.dp), Color(0x33FF8A3D)).padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🔥", fontSize = 22.sp)
            Spacer(Modifier.width(8.dp))
            // The weight pushes the best-streak label to the row's right end.
            Text("${store.streak}-day streak", Modifier.weight(1f), color = qInk, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            Text("Best ${store.bestStreak}", color = qDim, fontSize = 12.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            // Each entry of week() is drawn as one equal-weight column, so the days split the row
            // width evenly however many entries there are. The date string is shown as given, with
            // no formatting here.
            store.week().forEach { (date, active) ->
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(Modifier.size(32.dp).clip(CircleShape).background(Brush.verticalGradient(if (active) listOf(Color(0xFFFFB347), Color(0xFFE0602A)) else listOf(Color(0x22FFFFFF), Color(0x14FFFFFF)))), contentAlignment = Alignment.Center) {
                        // Inactive days keep the same circle with no mark, so every column stays
                        // the same height and the dates line up.
                        Text(if (active) "✓" else "", color = Color.White, fontWeight = FontWeight.Black)
                    }
                    Text(date, color = qDim, fontSize = 10.sp)
                }
            }
        }
        // This rule text is fixed here, not read from store, so it must be updated by hand if the
        // bonus rules change.
        Text("Every 5 days in a row: +500 XP bonus. Missing a day just starts a new streak.", color = qDim, fontSize = 11.sp)
    }
}
