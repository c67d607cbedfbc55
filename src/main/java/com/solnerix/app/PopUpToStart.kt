/*
 * Nav options lambda that pops up to destination id 0 with PopUpToInclusive.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object PopUpToStart : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(0, PopUpToInclusive)
    }
}
