/*
 * Calls LoginViewModel.togglePasswordVisibility on each invoke; the receiver is typed Any and is
 * cast every time, which throws if it is another type.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel

class TogglePasswordVisibilityReference(
    private val receiver: Any,
) : () -> Unit {
    override fun invoke() {
        (receiver as LoginViewModel).togglePasswordVisibility()
    }
}
