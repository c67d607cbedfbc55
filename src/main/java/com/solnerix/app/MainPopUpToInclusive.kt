/*
 * Sets inclusive so MainNavOptions also removes the pop-up-to target entry.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object MainPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
