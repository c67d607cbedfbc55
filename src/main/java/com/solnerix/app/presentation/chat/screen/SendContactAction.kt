/*
 * Callback for a picked GroupFriend: it passes false to setShowContactPicker, then has the view
 * model send that person as a contact.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class SendContactAction(
    private val viewModel: IndividualChatViewModel,
    private val showContactPickerDelegate: MutableState<Boolean>,
) : (GroupFriend) -> Unit {
    override fun invoke(person: GroupFriend) {
        // The picker flag is reset before sendContact runs, so it is already false even if sending
        // throws.
        setShowContactPicker(showContactPickerDelegate, false)
        viewModel.sendContact(person)
    }
}
