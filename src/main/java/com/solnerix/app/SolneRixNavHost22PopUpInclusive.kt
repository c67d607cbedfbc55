/*
 * Makes the popUpTo in the main options inclusive, so its target is popped too.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object SolneRixNavHost22PopUpInclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
