/*
 * Renders one stored ayah key as a row. The key is parsed into surah and ayah numbers, which feed
 * both the title and the click, and the note appears only on tab 3.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import kotlin.text.substringAfter
import kotlin.text.substringBefore
import kotlin.text.toIntOrNull

class AiQuranKeyRowItem(
    private val items: List<String>,
    private val vm: QuranViewModel,
    private val onOpen: (Any?) -> Any?,
    private val tab: MutableState<Int>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val key = items[index]
        // Keys have the form "surah:ayah"; unparsable parts fall back to 1
        val sn = key.substringBefore(":").toIntOrNull() ?: 1
        // For "2:255" this gives sn 2 and an 255. A key with no colon uses the whole string for
        // both parts, so "7" gives 7 and 7.
        val an = key.substringAfter(":").toIntOrNull() ?: 1
        // The title shows the raw key after the surah name, so a badly formed key still appears as
        // stored.
        KeyRow(
            tab = tab.value,
            title = "${vm.surahName(sn)} · $key",
            note = if (tab.value == 3) {
                vm.note(key)
            } else null,
            onClick = remember(onOpen, sn, an) { { onOpen.invoke(sn to an) } },
        )
    }
}
