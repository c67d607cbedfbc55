/*
 * Same as RegisterPopUpToLoginOptions, popping through "login" inclusively, but using
 * PopUpToInclusiveOptionsAlt.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object RegisterPopUpToLoginOptionsAlt : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo("login", PopUpToInclusiveOptionsAlt)
    }
}
