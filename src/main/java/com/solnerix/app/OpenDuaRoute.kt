/*
 * Navigates to a route, picking nav options by the current destination.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class OpenDuaRoute(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(route: String) {
        // Example: dua_detail/7 while on dua_detail/{id} uses DuaRouteNavOptions; every other case
        // uses DuaRouteSingleTop.
        if (
            route.startsWith("dua_detail/") &&
            navController.currentDestination?.route == "dua_detail/{id}"
        ) {
            navController.navigate(route, DuaRouteNavOptions)
            return
        }
        navController.navigate(route, DuaRouteSingleTop)
    }
}
