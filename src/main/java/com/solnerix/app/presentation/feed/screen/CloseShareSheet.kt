/*
 * Hides the share sheet by writing false to the shared visibility state it was given.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState

internal class CloseShareSheet(
    private val shareSheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        shareSheetVisible.value = false
    }
}
