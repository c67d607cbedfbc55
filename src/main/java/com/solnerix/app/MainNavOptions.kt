/*
 * Options for navigating to main: pop up to id 0, target included.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object MainNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(0, MainPopUpToInclusive)
    }
}
