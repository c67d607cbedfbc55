package com.solnerix.app.presentation.auth.screen

/** Submit result callback: runs the login callback only on success. */
class LoginScreenSubmitResult(
    private val onLoginClick: () -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        // Only success calls onLoginClick; a false result does nothing here.
        if (success) onLoginClick()
    }
}
