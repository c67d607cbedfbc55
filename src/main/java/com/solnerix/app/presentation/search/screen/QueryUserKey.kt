/*
 * Derives a list item key by prefixing the username, so "ann" gives "q_ann".
 */
package com.solnerix.app.presentation.search.screen

import com.solnerix.app.data.session.RegisteredUser

internal object QueryUserKey : (RegisteredUser) -> String {
    override fun invoke(user: RegisteredUser): String = "q_${user.username}"
}
