package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.iqarena.IqPlayScreen

/**
 * Destination content for an IQ play game; the game comes from the "game"
 * argument and falls back to "logic".
 */
class IqPlayRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Without arguments or a "game" key the screen gets "logic". A value that is present, even
        // an empty one, is passed on unchanged.
        val game = entry.arguments?.getString("game") ?: "logic"
        IqPlayScreen(
            game = game,
            onBack = IqPlayOnBack(navController)
        )
    }
}
