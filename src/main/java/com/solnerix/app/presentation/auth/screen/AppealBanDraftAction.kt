/*
 * Writes a ban appeal draft into the shared Moderation.appealDraft state, reading the current
 * login input from LoginUiState at the moment of the call rather than at construction.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.runtime.State
import com.solnerix.app.data.session.AppealDraft
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.presentation.auth.viewmodel.LoginUiState

class AppealBanDraftAction(
    private val state: State<LoginUiState>,
) : () -> Unit {
    override fun invoke() {
        // Prefill the ban appeal only when the entered login is an @handle
        Moderation.appealDraft.value =
            AppealDraft(
                "ban",
                state.value.emailOrUsername
                    .trim()
                    .takeIf { it.startsWith("@") }
                    .orEmpty(),
            )
    }
}
