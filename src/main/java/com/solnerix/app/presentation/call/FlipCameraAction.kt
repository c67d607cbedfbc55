/*
 * Passes CallManager.flipCamera as a reusable no-argument callback object.
 */
package com.solnerix.app.presentation.call

import com.solnerix.app.data.call.CallManager

internal object FlipCameraAction : () -> Unit {
    override fun invoke() = CallManager.flipCamera()
}
