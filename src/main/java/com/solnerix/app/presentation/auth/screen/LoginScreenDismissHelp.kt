/*
 * Callable object that clears a shared Compose flag, so invoking it repeatedly simply leaves it
 * false.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.runtime.MutableState

/** Hides the help dialog. */
class LoginScreenDismissHelp(
    private val showHelp: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showHelp.value = false
    }
}
