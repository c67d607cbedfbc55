/*
 * Stores a picked minute-of-day value as the jamaat time for one named prayer in the shared jamaat
 * map, then clears the error.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class JamaatTimePicked(
    private val jamaat: SnapshotStateMap<String, Int>,
    private val name: String,
    private val error: MutableState<String?>,
) : (Int) -> Unit {
    override fun invoke(minutes: Int) {
        jamaat[name] = minutes
        setError(error, null)
    }
}
