package com.solnerix.app.presentation.auth.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.AuthFeatureItem

/**
 * Defaults describe an idle login form: empty fields, password hidden, not loading, no errors and
 * no account choice. Every new instance carries the same four feature entries, in this order.
 */
data class LoginUiState(
    val emailOrUsername: String = "",
    val password: String = "",
    val isPasswordVisible: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    /** Accounts offered for the user to choose from; empty when there is no choice to make. */
    val accountChoices: List<RegisteredUser> = emptyList(),
    /** Uid of the account currently being chosen, or null. */
    val choosingUid: String? = null,
    /** Error from signing in with a chosen account, or null. */
    val choiceError: String? = null,
    val features: List<AuthFeatureItem> = listOf(
        AuthFeatureItem("quran", "Quran", "Read & Learn"),
        AuthFeatureItem("dua", "Dua", "Make Dua"),
        AuthFeatureItem("salah", "Salah", "Stay Consistent"),
        AuthFeatureItem("community", "Community", "Grow Together")
    )
)
