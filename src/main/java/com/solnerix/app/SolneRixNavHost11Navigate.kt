/*
 * Pops the back stack up to destination id 0, inclusive, before navigating.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object SolneRixNavHost11Navigate : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(0, SolneRixNavHost11PopUpInclusive)
    }
}
