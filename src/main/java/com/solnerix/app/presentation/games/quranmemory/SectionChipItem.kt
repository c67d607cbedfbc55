/*
 * Renders a chip for the IntRange at a list index. Labels are one-based, so 0..9 reads 1–10, and
 * the chip is highlighted when its range equals the picked section.
 */
package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.ranges.IntRange

internal class SectionChipItem(private val items: List<Any>, private val vm: QuranMemoryViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val r = items[index] as IntRange
        Chip("${r.first + 1}\u2013${r.last + 1}", vm.section == r, SectionPick(vm, r))
    }
}
