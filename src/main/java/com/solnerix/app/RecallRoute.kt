/*
 * Renders the recall screen as a destination whose back button pops one entry off the controller's
 * stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.iqarena.RecallScreen

/**
 * Destination content for the recall screen.
 */
class RecallRoute(private val navController: NavHostController) {

    /**
     * The scope and entry are ignored, so recall gets no arguments.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        RecallScreen(
            onBack = RecallOnBack(navController)
        )
    }
}
