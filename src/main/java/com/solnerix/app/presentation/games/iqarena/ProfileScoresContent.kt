/*
 * Shows one score bar per category, split by the cognitive flag into a knowledge section and a
 * cognitive section. A note with the store's cognitive score follows them.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

class ProfileScoresContent(private val store: IqStore) {
    @Composable
    fun ColumnScope.Content() {
        Text("KNOWLEDGE PROFILE", color = UGold, fontWeight = FontWeight.Black)
        // The two filters are complementary, so each category appears in exactly one section, in
        // declaration order.
        Cat.entries.filter { !it.cognitive }.forEach { Bar("${it.emoji} ${it.label}", store.score(it), it.ui) }
        Text("COGNITIVE TRAINING", color = UGold, fontWeight = FontWeight.Black)
        Cat.entries.filter { it.cognitive }.forEach { Bar("${it.emoji} ${it.label}", store.score(it), it.ui) }
        Text(
            "Cognitive training score: ${store.cognitiveScore} — how you did in these games, not a measure of intelligence.",
            color = UDim, fontSize = 11.sp,
        )
    }
}
