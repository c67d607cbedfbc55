/*
 * Ignores the Throwable, which may be null, then calls onDismiss and, only after it returns,
 * action; if onDismiss throws, action does not run.
 */
package com.solnerix.app.presentation.profile.screen

internal class ProfileScreenKtDismissThen(
    private val onDismiss: () -> Unit,
    private val action: () -> Unit,
) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        onDismiss()
        action()
    }
}
