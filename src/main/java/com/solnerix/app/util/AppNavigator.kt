package com.solnerix.app.util

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController

/**
 * Lets non-Composable code open a route without holding a NavController itself:
 * it either navigates through [controller] or stashes the route in [pendingRoute].
 */
object AppNavigator {
    /**
     * Null until a NavHost assigns it. Until then, route requests wait in pendingRoute.
     */
    var controller: NavHostController? = null

    /** Route requested before the NavHost was ready. */
    val pendingRoute: MutableState<String?> = mutableStateOf(null)
}
