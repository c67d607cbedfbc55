/*
 * Passes each toggled Boolean to ChatPrefs.setEnterToSend as a reusable listener object.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.ChatPrefs

internal object EnterToSendListener : (Boolean) -> Unit {
    override operator fun invoke(p1: Boolean) { ChatPrefs.setEnterToSend(p1); return Unit }
}
