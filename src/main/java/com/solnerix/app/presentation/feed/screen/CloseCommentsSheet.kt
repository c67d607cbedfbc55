/*
 * Hides the comments sheet by writing false to the shared visibility state it was given.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState

internal class CloseCommentsSheet(
    private val commentsSheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        commentsSheetVisible.value = false
    }
}
