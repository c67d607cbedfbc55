/*
 * Options for login opened from a page: pop up to id 0, removing that entry too.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object LoginFromPageNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(0, LoginFromPagePopUpToInclusive)
    }
}
