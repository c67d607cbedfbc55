/*
 * Binds one registered user to a chooser callback, so each invoke passes that same user to
 * onChoose.
 */
package com.solnerix.app.presentation.auth.screen

import com.solnerix.app.data.session.RegisteredUser

class AccountChooserItemClick(
    private val onChoose: (RegisteredUser) -> Unit,
    private val user: RegisteredUser,
) : () -> Unit {
    override fun invoke() {
        onChoose(user)
    }
}
