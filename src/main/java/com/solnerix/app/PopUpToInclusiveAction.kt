/*
 * As a popUpTo block, also removes the popUpTo destination itself from the back stack.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

/** Makes `popUpTo` inclusive. */
internal object PopUpToInclusiveAction : Function1<PopUpToBuilder, Unit> {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
