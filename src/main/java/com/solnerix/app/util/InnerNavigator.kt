package com.solnerix.app.util

import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

/**
 * Holds the inner NavHostController so tab navigation can be driven from
 * outside the composable that owns it.
 */
object InnerNavigator {
    /**
     * While this is null, openTab does nothing, so calls made before the host sets it are dropped.
     */
    var controller: NavHostController? = null

    /**
     * Route of a tab that was tapped again, paired with the time of the tap
     * so that repeated taps on the same tab still change the value.
     */
    val reselect = mutableStateOf<Pair<String, Long>?>(null)

    /**
     * The timestamp makes every tap a new value, so observers see a change even when the same
     * route is reselected.
     */
    fun tabReselected(route: String) { reselect.value = route to System.currentTimeMillis() }

    /**
     * Open an inner tab programmatically.
     *
     * For "home" the back stack is popped back to the start destination, and
     * only if that fails is it navigated to. Any other tab is opened on top of
     * the start destination, unless it is already the current destination.
     */
    fun openTab(route: String) {
        val nav = controller ?: return
        val startId = nav.graph.findStartDestination().id
        if (route == "home") {
            // This returns false when the start destination is not on the back stack, and only
            // then is "home" navigated to.
            if (!nav.popBackStack(startId, inclusive = false)) {
                nav.navigate("home") { launchSingleTop = true }
            }
        } else {
            if (nav.currentDestination?.route == route) return
            nav.navigate(route) {
                // The start destination stays below the tab, so Back from any tab returns there.
                popUpTo(startId) { inclusive = false }
                launchSingleTop = true
            }
        }
    }
}
