/*
 * Opens a time picker for one prayer's time and hands the picked minutes to TimePicked, which
 * saves them into the times map.
 */
package com.solnerix.app.presentation.home.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class TimePickerOpener(
    private val t: Int?,
    private val times: SnapshotStateMap<String, Int>,
    private val name: String,
    private val error: MutableState<String?>,
    private val context: Context,
    private val use24: Boolean,
) : () -> Unit {
    override fun invoke() {
        // A null t starts the picker at 720, which is 12:00.
        pickTime(context, use24, t ?: (12 * 60), TimePicked(times, name, error))
    }
}
