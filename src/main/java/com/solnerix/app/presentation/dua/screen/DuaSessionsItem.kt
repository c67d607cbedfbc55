/*
 * Shows the morning and evening adhkar cards side by side in one lazy-list row. Both cards share
 * the same duas, those tagged "morning_evening". Each card counts how many of them the view model
 * reports as finished for its session and hands that count to DuaSessionCardContent for drawing.
 * The list is filtered again on every recomposition.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class DuaSessionsItem(
    private val onOpen: (String) -> Unit,
    private val vm: DuaViewModel,
    private val p: SalahPalette,
) {
    @Composable
    fun LazyItemScope.Content() {
        val list: List<Dua> = allDuas.filter { "morning_evening" in it.categories }
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each entry maps a session key to a (glyph, title) pair; the key drives both the
            // count lookup and the card tint.
            val sessions = listOf(
                "morning" to ("\uD83C\uDF05" to "Morning Adhkar"),
                "evening" to ("\uD83C\uDF19" to "Evening Adhkar"),
            )
            for ((session, info) in sessions) {
                // A dua counts as done once its session count reaches its repeat value; with
                // repeat 3, a count of 2 is not done and 3 is.
                val done = list.count { vm.adhkarCount(session, it.id) >= it.repeat }
                // Read so this item observes adhkar progress changes.
                vm.adhkarVersion
                val accent = Color(if (session == "morning") 0x1FF2A93B else 0x1F5B5BD6)
                // Weight 1f on each card splits the row width evenly between the two sessions.
                SalahCard(
                    modifier = Modifier.weight(1f),
                    padding = 14.dp,
                    tint = accent,
                    onClick = { AdhkarSessionOpener(onOpen, session) },
                ) {
                    // apply runs Content with the new instance as receiver, inside the card's
                    // column scope.
                    DuaSessionCardContent(info, p, done, list, session).apply { Content() }
                }
            }
        }
    }
}
