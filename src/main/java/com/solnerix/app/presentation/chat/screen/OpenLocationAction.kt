/*
 * Opens a message's shared location through ChatLocation.
 */
package com.solnerix.app.presentation.chat.screen

import android.content.Context
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.util.ChatLocation

internal class OpenLocationAction(
    private val message: ConversationMessage,
    private val context: Context,
) : Function0<Unit> {
    override operator fun invoke() {
        val lat = message.latitude
        val lng = message.longitude
        // Both latitude and longitude must be present. If either is null, the tap does nothing,
        // and place may still be null.
        if (lat != null && lng != null) {
            ChatLocation.open(context, lat, lng, message.place)
        }
    }
}
