/*
 * Holds one immutable snapshot of the registration screen: the current step, entered data,
 * password visibility, loading and error state, matched accounts, found contacts, and the ids of
 * followed contacts.
 */
package com.solnerix.app.presentation.auth.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.ContactSuggestion
import com.solnerix.app.domain.model.RegisterData

data class RegisterUiState(
    val currentStep: RegisterStep = RegisterStep.NAME,
    val data: RegisterData = RegisterData(),
    val isPasswordVisible: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val matchedAccounts: List<RegisteredUser> = emptyList(),
    val foundContacts: List<ContactSuggestion> = emptyList(),
    val followedContactIds: Set<String> = emptySet()
)
