/*
 * Renders the chip that clears the prayer filter. It shows as selected while the shared prayer
 * state is null, and tapping it sets that state back to null.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AllPrayersChipItem(private val prayerState: MutableState<String?>) {
    @Composable
    operator fun invoke(lazyRow: LazyItemScope) {
        FilterChip(
            label = "All prayers",
            selected = prayerState.value == null,
            onClick = { prayerState.value = null }
        )
    }
}
