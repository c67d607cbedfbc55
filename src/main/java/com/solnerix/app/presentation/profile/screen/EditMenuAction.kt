/*
 * Closes the menu by setting its flag to false, then calls onEdit if one was given.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class EditMenuAction(
    private val onEdit: (() -> Unit)?,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        menu.value = false
        onEdit?.invoke()
    }
}
