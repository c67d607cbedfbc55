/*
 * Renders the friends tournament screen as a navigation destination. Its back button gets a
 * FriendsTournamentOnBack that shares this route's controller, so leaving pops one back stack
 * entry.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.livequiz.FriendsTournamentScreen

/**
 * Destination content for the friends tournament screen.
 */
class FriendsTournamentRoute(private val navController: NavHostController) {

    /**
     * Neither scope nor entry is read, so this screen takes no route arguments.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Each call builds a new back action, since none is remembered.
        FriendsTournamentScreen(
            onBack = FriendsTournamentOnBack(navController)
        )
    }
}
