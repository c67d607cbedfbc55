/*
 * Marks a popUpTo as inclusive, so its target destination is popped as well.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object SolneRixNavHost10PopUpInclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
