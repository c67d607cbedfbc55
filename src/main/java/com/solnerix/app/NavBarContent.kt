/*
 * Renders HomeScreen under a CompositionLocalProvider that exposes barSpace as LocalNavBarSpace.
 * It also wires the screen's two callbacks to routes on the outer controller.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.navigation.LocalNavBarSpace
import com.solnerix.app.presentation.home.screen.HomeScreen

/* Home destination content; provides the bottom bar space to the screen. */
internal class NavBarContent(
    private val barSpace: Float,
    private val outerNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // barSpace arrives as a raw Float and is wrapped in Dp, so 56f becomes 56.dp for any
        // descendant that reads LocalNavBarSpace.
        CompositionLocalProvider(
            LocalNavBarSpace provides Dp(barSpace),
        ) {
            // The callbacks are positional: the first opens "search", the second opens
            // "notifications".
            HomeScreen(
                { outerNavController.navigate("search") },
                { outerNavController.navigate("notifications") },
            )
        }
    }
}
