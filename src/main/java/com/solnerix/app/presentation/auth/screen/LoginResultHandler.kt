/*
 * Passes each login result to onResult first, then calls onLoginToExisting only when success is
 * true.
 */
package com.solnerix.app.presentation.auth.screen

class LoginResultHandler(
    private val onResult: (Boolean, String?) -> Unit,
    private val onLoginToExisting: () -> Unit
) : (Boolean, String?) -> Unit {

    override fun invoke(success: Boolean, message: String?) {
        onResult(success, message)
        if (success) {
            onLoginToExisting()
        }
    }
}
