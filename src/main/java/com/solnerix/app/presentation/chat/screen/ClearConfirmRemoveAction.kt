/*
 * Clears the pending removal target by nulling the shared Compose state it holds.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class ClearConfirmRemoveAction(private val confirmRemove: MutableState<String?>) : () -> Unit {
    override fun invoke(): Unit {
        confirmRemove.value = null
    }
}
