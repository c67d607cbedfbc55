package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1, name and signature string must stay in step with onEmailChange.
 */
private class EmailChangeReference(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    LoginViewModel::class.java,
    "onEmailChange",
    "onEmailChange(Ljava/lang/String;)V",
    0,
),
    (String) -> Unit {
    /**
     * Throws ClassCastException if receiver is not a LoginViewModel.
     */
    override fun invoke(p1: String) {
        (receiver as LoginViewModel).onEmailChange(p1)
    }
}
