package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options used whenever the settings logout sends the user to login.
 */
internal object LoginNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Clear the whole back stack before showing the target
        navigate.popUpTo(0, LoginPopUpToInclusive)
    }
}
