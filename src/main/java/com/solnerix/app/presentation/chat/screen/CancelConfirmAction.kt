/*
 * Click handler that only sets confirmDelete to false, closing the confirmation without deleting
 * anything.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class CancelConfirmAction(private val confirmDelete: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmDelete.value = false
    }
}
