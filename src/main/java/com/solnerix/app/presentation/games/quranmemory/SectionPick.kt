/*
 * A callback that makes its stored range the view model's picked section.
 */
package com.solnerix.app.presentation.games.quranmemory

import kotlin.ranges.IntRange

internal class SectionPick(private val vm: QuranMemoryViewModel, private val range: IntRange) : () -> Unit {
    override fun invoke() = vm.pickSection(range)
}
