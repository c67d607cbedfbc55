/*
 * Closes the delete confirmation by setting the shared confirmDelete flag back to false.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class CancelDelete(
    private val confirmDelete: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        confirmDelete.value = false
    }
}
