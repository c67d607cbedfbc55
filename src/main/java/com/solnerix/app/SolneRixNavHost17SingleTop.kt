/*
 * Navigation options that avoid stacking a second copy of the top destination.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object SolneRixNavHost17SingleTop : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}
