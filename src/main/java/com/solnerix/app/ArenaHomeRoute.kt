/*
 * Shows the arena home screen as a navigation destination; the scope and entry parameters are
 * ignored.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.arena.ArenaHomeScreen

/** ArenaHome composable route entry. */
internal class ArenaHomeRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Back pops one entry from the controller's back stack.
        ArenaHomeScreen(onBack = ArenaHomeBackAction(navController))
    }
}
