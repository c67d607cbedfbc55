/*
 * Expands the overflow menu by writing true into the shared expanded state.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class OverflowMenuOpen(
    private val overflowMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        overflowMenuExpanded.value = true
    }
}
