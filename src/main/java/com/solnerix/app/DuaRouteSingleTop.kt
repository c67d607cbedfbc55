package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

/** Default dua navigate options: launch single top. */
internal object DuaRouteSingleTop : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Navigating to the destination already on top reuses that entry.
        navigate.launchSingleTop = true
    }
}
