/*
 * Derives a list key by prefixing the username, so "ann" gives "r_ann".
 */
package com.solnerix.app.presentation.search.screen

import com.solnerix.app.data.session.RegisteredUser

internal object RecentUserKey : (RegisteredUser) -> String {
    override fun invoke(user: RegisteredUser): String = "r_${user.username}"
}
