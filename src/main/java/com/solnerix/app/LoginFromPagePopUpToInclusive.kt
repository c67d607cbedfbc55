/*
 * Marks the pop-up-to target itself for removal, not only the entries above it.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object LoginFromPagePopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
