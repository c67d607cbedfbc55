/*
 * Hides the row's menu first, then runs the remove callback it wraps.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

private class RecentRowMenuRemove(
    private val onRemove: () -> Unit,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        menu.value = false
        onRemove()
    }
}
