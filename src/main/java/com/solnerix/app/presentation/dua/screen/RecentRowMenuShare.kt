/*
 * Hides the row's menu first, then calls the share callback it wraps.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

private class RecentRowMenuShare(
    private val onShare: () -> Unit,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        menu.value = false
        onShare()
    }
}
