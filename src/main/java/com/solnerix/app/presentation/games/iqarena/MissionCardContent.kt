/*
 * Lists today's mission tasks from the store, one line per task with its category, goal count and
 * done count.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

class MissionCardContent(private val store: IqStore) {
    @Composable
    fun ColumnScope.Content() {
        Text("🎯 TODAY'S MISSION (adaptive)", color = UGold, fontWeight = FontWeight.Black)
        // mission() is called each time this content composes, so the lines show the tasks the
        // store returns at that moment.
        store.mission().forEach { t ->
            Text("${t.cat.emoji} ${t.cat.label} — ${t.goal} challenges (${t.done} done)",
                color = UInk, fontSize = 13.sp)
        }
    }
}
