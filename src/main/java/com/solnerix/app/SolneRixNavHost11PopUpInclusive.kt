/*
 * Makes the popUpTo inclusive, removing the target destination along with everything above it.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object SolneRixNavHost11PopUpInclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
