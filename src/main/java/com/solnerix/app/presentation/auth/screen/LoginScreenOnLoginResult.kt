package com.solnerix.app.presentation.auth.screen

/** Runs the login callback only when the result is successful. */
class LoginScreenOnLoginResult(
    private val onLoginClick: () -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        // A false result is dropped; onLoginClick never learns of failures.
        if (success) onLoginClick()
    }
}
