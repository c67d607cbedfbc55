/*
 * Hosts the reel insights screen, passing it the route's reel id and a callback that pops back.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.feed.screen.ReelInsightsScreen

class ReelInsightsComposable(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBack: NavBackStackEntry) {

        val reelId = navBack.arguments?.getString("id")

        // A missing "id" argument becomes an empty string, so the screen always gets a non-null
        // id.
        ReelInsightsScreen(
            reelId = reelId.orEmpty(),
            onBack = ReelInsightsPopBack(navController),
        )
    }
}
