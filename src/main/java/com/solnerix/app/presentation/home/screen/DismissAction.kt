/*
 * Binds a dismiss callback to one user, so invoking it passes that user's username.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.data.session.RegisteredUser

internal class DismissAction(
    private val onDismiss: (String) -> Unit,
    private val person: RegisteredUser,
) : () -> Unit {
    override fun invoke() = onDismiss(person.username)
}
