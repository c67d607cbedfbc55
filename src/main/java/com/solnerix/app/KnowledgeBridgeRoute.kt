/*
 * Renders the knowledge bridge screen as a destination whose back button pops one entry off the
 * shared controller's stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.iqarena.KnowledgeBridgeScreen

/**
 * Destination content for the knowledge bridge screen.
 */
class KnowledgeBridgeRoute(private val navController: NavHostController) {

    /**
     * The scope and entry parameters are unused, so no route arguments reach the screen.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        KnowledgeBridgeScreen(
            onBack = KnowledgeBridgeOnBack(navController)
        )
    }
}
