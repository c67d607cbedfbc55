/*
 * Toggles one prayer filter option. If the state already holds "A", clicking "A" clears it to
 * null; clicking "B" selects "B".
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

internal class PrayerOptionClick(private val option: String, private val prayerState: MutableState<String?>) : Function0<Unit> {
    override fun invoke() {
        prayerState.value = if (prayerState.value == option) null else option
    }
}
