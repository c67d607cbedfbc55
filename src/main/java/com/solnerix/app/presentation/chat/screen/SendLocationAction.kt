/*
 * Callback for a chosen ChatLocation.Place: it passes false to setShowLocation, then has the view
 * model send that place.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel
import com.solnerix.app.util.ChatLocation

internal class SendLocationAction(
    private val viewModel: IndividualChatViewModel,
    private val showLocationDelegate: MutableState<Boolean>,
) : (ChatLocation.Place) -> Unit {
    override fun invoke(place: ChatLocation.Place) {
        // The location flag is reset before sendLocation runs, so it is already false even if
        // sending throws.
        setShowLocation(showLocationDelegate, false)
        viewModel.sendLocation(place)
    }
}
