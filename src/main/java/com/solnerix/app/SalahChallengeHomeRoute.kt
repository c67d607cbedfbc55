/*
 * Composable route body that shows SalahChallengeHome and wires its back action to pop the
 * navigation stack through SalahChallengeHomeBack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.salahchallenge.SalahChallengeHome

internal class SalahChallengeHomeRoute(
    private val navController: NavHostController,
) {

    @Composable

    operator fun invoke(transitionScope: AnimatedContentScope, snapshot: NavBackStackEntry) {
        // A new SalahChallengeHomeBack is built on each composition, holding only the controller.
        SalahChallengeHome(onBack = SalahChallengeHomeBack(navController))
    }
}
