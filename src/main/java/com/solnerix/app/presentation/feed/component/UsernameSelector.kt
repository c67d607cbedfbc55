/*
 * A single stateless function object that returns the username of a registered user.
 */
package com.solnerix.app.presentation.feed.component

import com.solnerix.app.data.session.RegisteredUser

private object UsernameSelector : (RegisteredUser) -> String {
    override fun invoke(user: RegisteredUser): String = user.username
}
