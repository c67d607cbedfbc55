/*
 * Renders the "All" chip in a section list, highlighted while no section is picked; tapping it
 * clears the selection.
 */
package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AllSectionChip(private val vm: QuranMemoryViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Chip("All", vm.section == null, SectionClear(vm))
    }
}
