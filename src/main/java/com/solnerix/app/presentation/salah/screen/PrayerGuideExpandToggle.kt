/*
 * Click handler that toggles one prayer position in a shared expanded state, where 0 means none is
 * open.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableIntState
import com.solnerix.app.data.salah.SalahPosition

/**
 * isOpen is fixed when the handler is built, so a new handler is needed after the state changes.
 */
internal class PrayerGuideExpandToggle(
    private val isOpen: Boolean,
    private val position: SalahPosition,
    private val expandedDelegate: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Collapse when already open, otherwise expand this position
        setPrayerGuideExpanded(expandedDelegate, if (isOpen) 0 else position.number)
    }
}
