/*
 * Callable action tied to one contact that toggles that contact's follow state in the view model
 * by id.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.domain.model.ContactSuggestion
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class ToggleFollowContact(
    private val viewModel: RegisterViewModel,
    private val contact: ContactSuggestion,
) {
    operator fun invoke() = viewModel.toggleFollowContact(contact.id)
}
