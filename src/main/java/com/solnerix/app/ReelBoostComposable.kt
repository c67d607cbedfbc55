/*
 * Hosts the reel boost screen, reading the reel id from the route arguments and handing it over
 * with a pop-back callback.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.feed.screen.ReelBoostScreen

class ReelBoostComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBack: NavBackStackEntry) {
        // This is null when the entry carries no "id" argument, and it is passed on as null.
        val id = navBack.arguments?.getString("id")
        ReelBoostScreen(
            reelId = id,
            onBack = ReelBoostPopBack(navController),
        )
    }
}
