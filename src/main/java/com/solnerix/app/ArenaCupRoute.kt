/*
 * Composable route body that shows ArenaCupScreen and wires its back action to pop the navigation
 * stack through ArenaCupBack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.livequiz.ArenaCupScreen

internal class ArenaCupRoute(
    private val navController: NavHostController,
) {

    @Composable

    operator fun invoke(transitionScope: AnimatedContentScope, snapshot: NavBackStackEntry) {
        // A new ArenaCupBack is built on each composition, holding only the controller.
        ArenaCupScreen(onBack = ArenaCupBack(navController))
    }
}
