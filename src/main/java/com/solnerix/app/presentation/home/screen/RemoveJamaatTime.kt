/*
 * Deletes the jamaat entry for one prayer name; removing a name that is not present leaves the map
 * unchanged.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class RemoveJamaatTime(
    private val jamaat: SnapshotStateMap<String, Int>,
    private val name: String,
) : () -> Unit {
    override fun invoke() {
        jamaat.remove(name)
    }
}
