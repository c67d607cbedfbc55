/*
 * Passes CallManager.toggleSpeaker as a reusable no-argument callback object.
 */
package com.solnerix.app.presentation.call

import com.solnerix.app.data.call.CallManager

internal object ToggleSpeakerAction : () -> Unit {
    override fun invoke() = CallManager.toggleSpeaker()
}
