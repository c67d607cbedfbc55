/*
 * Navigation options that pop every entry above "login", and "login" itself, before navigating.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object RegisterPopUpToLoginOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo("login", PopUpToInclusiveOptions)
    }
}
