/*
 * Forwards each email text change to LoginViewModel.onEmailChange; a receiver of any other type
 * makes the cast throw ClassCastException.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel

class EmailChangeReference(
    private val receiver: Any,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        (receiver as LoginViewModel).onEmailChange(p1)
    }
}
