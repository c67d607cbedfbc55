/*
 * Supplies the username stored in SelectedUserHolder, turning null into an empty string.
 */
package com.solnerix.app

import com.solnerix.app.navigation.SelectedUserHolder

internal object SelectedUsernameProvider : () -> String {
    override fun invoke(): String {
        return SelectedUserHolder.selectedUsername.orEmpty()
    }
}
