/*
 * Builds the play route from the mode's id and passes it to go.
 */
package com.solnerix.app.presentation.games.quranmemory

internal class QuranMemoryModeOpen(private val mode: QMode) : () -> Unit {
    override fun invoke() = go("quran_memory_play/${mode.id}")
}
