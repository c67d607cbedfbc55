package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.iqarena.IqLabScreen

/**
 * Destination content for an IQ lab; the lab comes from the "lab" argument
 * and falls back to "cog".
 */
class IqLabRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Null arguments or a missing "lab" key fall back to "cog". Any other string, even an
        // empty one, reaches the screen as labKey.
        val lab = entry.arguments?.getString("lab") ?: "cog"
        IqLabScreen(
            labKey = lab,
            onBack = IqLabOnBack(navController)
        )
    }
}
