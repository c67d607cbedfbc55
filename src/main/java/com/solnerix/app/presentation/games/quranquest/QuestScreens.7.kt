package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

// Lays out the player's quest statistics as label and value rows inside a styled panel.
@Composable
private fun StatsPanel(store: QuestStore) {
    // Accuracy as a whole percentage; zero before any answer is given.
    val acc = if (store.totalAnswered == 0) 0 else store.totalCorrect * 100 / store.totalAnswered
    // Rows show in list order. Accuracy above truncates by integer division: 2 correct of 3 shows
    // 66%, not 67%.
    val rows = listOf(
        "⭐ Level" to store.level.toString(),
        "✨ Total XP" to store.xp.toString(),
        "🗺️ Zones cleared" to "${store.zonesCleared} / 5",
        "📜 Quests completed" to store.questsCompleted.toString(),
        "💎 Perfect quests" to store.perfectCount.toString(),
        "✅ Correct answers" to store.totalCorrect.toString(),
        "🎯 Accuracy" to "$acc%",
        "🔥 Best answer run" to store.bestInARow.toString(),
        "📅 Best daily streak" to store.bestStreak.toString(),
    )
    // White at alpha 0x22 of 0xFF, so the background behind shows through.
    Column(qPanel(Modifier.fillMaxWidth(), RoundedCornerShape(18.dp), Color(0x22FFFFFF)).padding(6.dp)) {
        rows.forEach { (label, value) ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 9.dp)) {
                // The weighted label fills the leftover width, pushing each value flush to the
                // row's right edge.
                Text(label, fontSize = 14.sp, color = QDim, modifier = Modifier.weight(1f))
                // Unweighted, so the value is measured first and a long value narrows the label.
                Text(value, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, color = QInk)
            }
        }
    }
}
