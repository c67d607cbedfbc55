package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 matches togglePasswordVisibility, which takes no argument; keep name and signature
 * aligned.
 */
private class TogglePasswordVisibilityReference(
    receiver: Any,
) : FunctionReferenceImpl(
    0,
    receiver,
    LoginViewModel::class.java,
    "togglePasswordVisibility",
    "togglePasswordVisibility()V",
    0,
),
    () -> Unit {
    override fun invoke() {
        (receiver as LoginViewModel).togglePasswordVisibility()
    }
}
