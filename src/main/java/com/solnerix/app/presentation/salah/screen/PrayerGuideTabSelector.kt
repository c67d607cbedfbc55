/*
 * Click handler bound to one tab index; invoking it selects that tab in the shared state.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableIntState

internal class PrayerGuideTabSelector(
    private val index: Int,
    private val tabDelegate: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        setPrayerGuideTab(tabDelegate, index)
    }
}
