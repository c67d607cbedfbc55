/*
 * A callback that asks the home view model to load its data.
 */
package com.solnerix.app.presentation.games.quranmemory

internal class QuranMemoryHomeLoad(private val vm: QuranMemoryViewModel) : () -> Unit { override fun invoke() { vm.load() } }
