/*
 * Passes CallManager.hangUp as a reusable no-argument callback object.
 */
package com.solnerix.app.presentation.call

import com.solnerix.app.data.call.CallManager

internal object HangUpAction : () -> Unit {
    override fun invoke() = CallManager.hangUp()
}
