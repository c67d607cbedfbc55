/*
 * Shows the arena profile screen as a navigation destination; it reads no route arguments.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.arena.ArenaProfileScreen

/** ArenaProfile composable route entry. */
internal class ArenaProfileRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Back pops one entry off the shared controller's back stack.
        ArenaProfileScreen(onBack = ArenaProfileBackAction(navController))
    }
}
