/*
 * Hides the viewers panel and opens the delete confirmation in one call, clearing showViewers
 * before setting confirmDelete to true.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class CloseViewersAndConfirm(
    private val showViewers: MutableState<Boolean>,
    private val confirmDelete: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showViewers.value = false
        confirmDelete.value = true
    }
}
