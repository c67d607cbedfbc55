/*
 * A callback that clears the section selection by picking null on the view model.
 */
package com.solnerix.app.presentation.games.quranmemory

internal class SectionClear(private val vm: QuranMemoryViewModel) : () -> Unit {
    override fun invoke() = vm.pickSection(null)
}
