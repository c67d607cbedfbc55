/*
 * Renders the recitation leaderboard under a heading. It reads vm.board once and shows a loading
 * line, an empty-state line, or one row per entry in list order. Each row has a rank marker, an
 * avatar tinted by tier, the name, and the rating with its tier emoji.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.quranquest.battle.PodiumAvatar
import com.solnerix.app.presentation.games.quranquest.battle.Tiers

@Composable
internal fun BoardContent(vm: RecitationHomeViewModel) {
    Label("🏆 TOP RECITERS")
    val board = vm.board
    // Null means the board has not arrived yet. An empty list means it arrived with no entries.
    when {
        board == null -> Text("Loading…", color = Dim)
        board.isEmpty() -> Text(
            "No battles yet — be the first!", color = Dim, fontSize = 12.sp
        )
        else -> board.forEachIndexed { i, r ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Indices 0–2 get medals. Later entries fall back to the 1-based rank, so i = 3
                // shows 4.
                Text(
                    listOf("🥇", "🥈", "🥉").getOrElse(i) { "${i + 1}" },
                    modifier = Modifier.width(32.dp), color = Dim, fontWeight = FontWeight.Black
                )
                PodiumAvatar(
                    r.photo, r.name, Color(Tiers.of(r.rating).color),
                    30, 0.3f
                )
                Spacer(Modifier.width(4.dp))
                // A blank name falls back to username. weight(1f) gives the name the leftover
                // width, so the rating stays visible.
                Text(
                    r.name.ifBlank { r.username }, color = Color.White, fontWeight = FontWeight.Bold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f)
                )
                Text(
                    "${Tiers.of(r.rating).emoji} ${r.rating}", color = Gold, fontWeight = FontWeight.Black
                )
            }
        }
    }
}
