/*
 * Sets launchSingleTop, so navigating to the route already on top adds no second copy.
 */
package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

internal object LaunchSingleTopOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
    }
}
