/*
 * Stores each Boolean it receives into the moving state, replacing the previous value.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.MutableState

internal class ArcheryPracticeSetMoving(
    private val moving: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        moving.value = it
    }
}
