/*
 * Draws the contact suggestion row for one lazy list item, chosen by its index.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnerix.app.domain.model.ContactSuggestion
import com.solnerix.app.presentation.auth.component.ContactSuggestionRow
import com.solnerix.app.presentation.auth.viewmodel.RegisterUiState
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class WelcomeItemContent(
    private val items: List<ContactSuggestion>,
    private val state: State<RegisterUiState>,
    private val viewModel: RegisterViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The index must be inside items, or the list lookup throws.
        val contact = items[i]
        ContactSuggestionRow(
            contact = contact,
            isFollowing = contact.id in state.value.followedContactIds,
            onToggleFollow = ToggleFollowContact(viewModel, contact)::invoke,
        )
    }
}
