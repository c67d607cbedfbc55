/*
 * Stores a picked minute-of-day value as the time for one named prayer in the shared times map,
 * then clears the error.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class TimePicked(
    private val times: SnapshotStateMap<String, Int>,
    private val name: String,
    private val error: MutableState<String?>,
) : (Int) -> Unit {
    override fun invoke(minutes: Int) {
        times[name] = minutes
        setError(error, null)
    }
}
