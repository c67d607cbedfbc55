/*
 * Closes the menu by setting its flag to false, then calls onPin if one was given.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class PinMenuAction(
    private val onPin: (() -> Unit)?,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        menu.value = false
        onPin?.invoke()
    }
}
