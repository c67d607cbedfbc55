/*
 * Renders the leaderboard from vm.board inside a caller-supplied ColumnScope. It shows a loading
 * line, an empty-state line or one row per player, then ends with a note about the full ranking in
 * every case. Each row shows a position, an avatar tinted by the player's tier, a name and the
 * rating.
 */
package com.solnerix.app.presentation.games.livequiz

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.solnerix.app.presentation.games.quranquest.battle.arenaDim
import com.solnerix.app.presentation.games.quranquest.battle.arenaGold

internal class TopPlayersPanel(
    private val vm: LiveQuizHomeViewModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            Label("🌍 TOP PLAYERS", arenaGold)
            val b = vm.board
            // A null board means not yet loaded, and an empty list means loaded with no entries.
            // The null branch comes first, so isEmpty is only reached on a non-null list.
            when {
                b == null -> Text("Loading…", color = arenaDim)
                b.isEmpty() -> Text("No ranked quiz battles yet — be the first champion!", color = arenaDim, fontSize = 12.sp)
                else -> b.forEachIndexed { i, p ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // Indices 0 to 2 get medal emoji, and later ones show their 1-based rank,
                        // so index 3 shows "4".
                        Text(if (i == 0) "🥇" else if (i == 1) "🥈" else if (i == 2) "🥉" else "${i + 1}",
                            color = arenaDim, fontWeight = FontWeight.Black, modifier = Modifier.width(32.dp))
                        // Tiers.of(p.rating) supplies both the avatar tint here and the emoji on
                        // the rating text.
                        PodiumAvatar(p.photo, p.name, Color(Tiers.of(p.rating).color), 30, 0.3f)
                        Spacer(Modifier.width(4.dp))
                        // A blank name falls back to username. weight(1f) gives the name the
                        // leftover row width and ellipsises it at one line.
                        Text(
                            p.name.ifBlank { p.username }, color = Color.White, fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis,
                        )
                        Text("${Tiers.of(p.rating).emoji} ${p.rating}", color = arenaGold, fontWeight = FontWeight.Black)
                    }
                }
            }
            Text("Full ranking: 1 VS 1 → Ranking tab. A game rank only — not a measure of anyone's faith.",
                color = arenaDim, fontSize = 11.sp)
        }
    }
}
