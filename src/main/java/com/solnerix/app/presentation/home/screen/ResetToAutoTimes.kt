/*
 * Replaces the editable times map with the automatically computed times and clears any error
 * shown.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class ResetToAutoTimes(
    private val times: SnapshotStateMap<String, Int>,
    private val autoTimes: Map<String, Int>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Clearing first drops names that are missing from autoTimes, so no stale manual entries
        // survive the reset.
        times.clear()
        times.putAll(autoTimes)
        setError(error, null)
    }
}
