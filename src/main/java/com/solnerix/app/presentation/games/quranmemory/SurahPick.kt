/*
 * A callback that picks its surah on the view model by passing the surah's number.
 */
package com.solnerix.app.presentation.games.quranmemory

import com.solnerix.app.data.library.Surah

internal class SurahPick(private val vm: QuranMemoryViewModel, private val surah: Surah) : () -> Unit {
    override fun invoke() = vm.pick(surah.number)
}
