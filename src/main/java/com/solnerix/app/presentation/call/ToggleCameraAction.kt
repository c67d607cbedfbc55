/*
 * Passes CallManager.toggleCamera as a reusable no-argument callback object.
 */
package com.solnerix.app.presentation.call

import com.solnerix.app.data.call.CallManager

internal object ToggleCameraAction : () -> Unit {
    override fun invoke() = CallManager.toggleCamera()
}
