/*
 * Passes CallManager.toggleMic as a reusable no-argument callback object.
 */
package com.solnerix.app.presentation.call

import com.solnerix.app.data.call.CallManager

internal object ToggleMicAction : () -> Unit {
    override fun invoke() = CallManager.toggleMic()
}
