/*
 * Shows the letter station screen for the letter index taken from the route, with a back action
 * that pops the stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.arabicworld.LetterStationScreen

class LetterStationRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing or non-numeric "i" gives 0; for example "abc" gives 0 and "3" gives 3.
        val index = entry.arguments?.getString("i")?.toIntOrNull() ?: 0
        LetterStationScreen(index, LetterStationRouteBack(navController))
    }
}
