/*
 * Collapses the overflow menu by writing false into the shared expanded state.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

private class OverflowMenuClose(
    private val overflowMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        overflowMenuExpanded.value = false
    }
}
