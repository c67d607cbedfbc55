/*
 * Makes the login pop-up-to remove its target entry as well.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object LoginPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
