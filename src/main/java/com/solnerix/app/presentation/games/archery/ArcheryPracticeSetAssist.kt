/*
 * Stores each Boolean it receives into the assist state, replacing the previous value.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.MutableState

internal class ArcheryPracticeSetAssist(
    private val assist: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        assist.value = it
    }
}
