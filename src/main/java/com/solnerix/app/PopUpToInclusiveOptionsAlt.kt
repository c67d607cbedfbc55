/*
 * Same inclusive popUpTo setting as PopUpToInclusiveOptions, kept as a separate object.
 */
package com.solnerix.app

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusiveOptionsAlt : (PopUpToBuilder) -> Unit {
    override fun invoke(popUp: PopUpToBuilder) {
        popUp.inclusive = true
    }
}
