/*
 * Closes the menu by setting its flag to false, then calls onDelete if one was given.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class DeleteMenuAction(
    private val onDelete: (() -> Unit)?,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        menu.value = false
        onDelete?.invoke()
    }
}
