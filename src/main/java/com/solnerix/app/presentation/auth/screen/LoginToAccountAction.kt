/*
 * Starts a login through the view model for the given account and password.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

class LoginToAccountAction(
    private val viewModel: RegisterViewModel,
    private val onLoginToExisting: () -> Unit
) : (RegisteredUser, String, (Boolean, String?) -> Unit) -> Unit {

    override fun invoke(account: RegisteredUser, password: String, onResult: (Boolean, String?) -> Unit) {
        // The caller's callback is wrapped so that it still gets every result, and a successful
        // login also calls onLoginToExisting after onResult.
        viewModel.loginToAccount(account, password, LoginResultHandler(onResult, onLoginToExisting))

    }
}
