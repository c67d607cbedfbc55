/*
 * Composes the alphabet tournament screen for its navigation destination, passing a back callback
 * that pops the shared controller's back stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.games.arabicworld.AlphabetTournamentScreen

internal class AlphabetTournamentRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Each time this body runs, it builds a new back-action object around the same controller.
        AlphabetTournamentScreen(
            AlphabetTournamentBackAction(this.navController)
        )
        return
    }
}
