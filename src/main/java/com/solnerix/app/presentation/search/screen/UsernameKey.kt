/*
 * Builds a list key by prefixing the username, so "ana" yields "p_ana".
 */
package com.solnerix.app.presentation.search.screen

import com.solnerix.app.data.session.RegisteredUser

internal object UsernameKey : (RegisteredUser) -> String {
    override fun invoke(it: RegisteredUser) = "p_${it.username}"
}
