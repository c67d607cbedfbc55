/*
 * Composable route body that shows SalahPlayScreen and wires its back action to pop the navigation
 * stack through SalahPlayBack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.salahchallenge.SalahPlayScreen

internal class SalahPlayRoute(
    private val navController: NavHostController,
) {

    @Composable

    operator fun invoke(transitionScope: AnimatedContentScope, snapshot: NavBackStackEntry) {
        // A new SalahPlayBack is built on each composition, holding only the controller.
        SalahPlayScreen(onBack = SalahPlayBack(navController))
    }
}
