/*
 * A callback that asks the play view model to load its data.
 */
package com.solnerix.app.presentation.games.quranmemory

internal class QuranMemoryPlayLoad(private val vm: QuranMemoryPlayViewModel) : () -> Unit { override fun invoke() { vm.load() } }
