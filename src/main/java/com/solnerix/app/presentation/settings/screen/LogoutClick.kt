/*
 * Click handler that sets confirmLogout to true; this class never sets it back to false.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class LogoutClick(private val confirmLogout: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() { confirmLogout.value = true }
}
