/*
 * Click handler object that marks one device session for sign-out by writing its id into shared
 * state.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.data.session.DeviceSession

internal class DeviceSignOutAction(private val d: DeviceSession, private val signOut: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        signOut.value = d.id
    }
}
