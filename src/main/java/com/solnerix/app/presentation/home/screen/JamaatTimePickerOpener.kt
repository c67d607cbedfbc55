/*
 * Opens a time picker for one prayer's jamaat time, seeded with its current value when there is
 * one, and hands the chosen minutes to JamaatTimePicked, which saves them into the jamaat map.
 */
package com.solnerix.app.presentation.home.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class JamaatTimePickerOpener(
    private val j: Int?,
    private val times: SnapshotStateMap<String, Int>,
    private val name: String,
    private val jamaat: SnapshotStateMap<String, Int>,
    private val error: MutableState<String?>,
    private val context: Context,
    private val use24: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Without a jamaat time, start 15 minutes after the prayer time (or after 12:00).
        pickTime(
            context,
            use24,
            j ?: (times[name]?.plus(15) ?: (12 * 60 + 15)),
            JamaatTimePicked(jamaat, name, error),
        )
    }
}
