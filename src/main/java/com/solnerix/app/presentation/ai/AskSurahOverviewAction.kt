/*
 * Builds a prompt asking for an overview of the current surah and sends it through askQuranAi.
 * When info is null, the surah number takes the place of the name, as in "Surah 2 (2)".
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.library.Surah

internal class AskSurahOverviewAction(
    private val onOpen: (String) -> Unit,
    private val info: Surah?,
    private val current: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        val aiName: Any = info?.englishName ?: current.value
        val aiNo = current.value
        askQuranAi(
            onOpen,
            "Give me an overview of Surah $aiName ($aiNo): its theme, context of revelation, main lessons and virtues (only authentic ones)."
        )
    }
}
