/*
 * Makes a popUpTo inclusive, so the named destination is popped as well.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusiveOptions : (PopUpToBuilder) -> Unit {
    override fun invoke(popUp: PopUpToBuilder) {
        popUp.inclusive = true
    }
}
