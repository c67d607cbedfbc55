package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.util.ChatLocation

/**
 * Binds one place so the click handler takes no arguments.
 */
internal class SendLocationAction(
    private val onSend: Function1<ChatLocation.Place, Unit>,
    private val place: ChatLocation.Place
) : Function0<Unit> {
    override fun invoke() {
        onSend.invoke(place)
    }
}
