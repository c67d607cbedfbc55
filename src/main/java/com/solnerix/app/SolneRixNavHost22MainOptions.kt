/*
 * Options for reaching main: pop up to id 0 inclusively and launch single top, so main is not
 * duplicated.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object SolneRixNavHost22MainOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(0, SolneRixNavHost22PopUpInclusive)
        builder.launchSingleTop = true
    }
}
