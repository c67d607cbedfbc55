/*
 * Closes the menu first, then runs the supplied shareProfile callback, so sharing starts after the
 * menu is dismissed.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState

internal class ShareProfileFromMenuAction(
    private val shareProfile: () -> Unit,
    val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        shareProfile()
    }
}
