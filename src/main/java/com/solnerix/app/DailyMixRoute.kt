/*
 * Composes the daily mix screen for this destination and gives it a back callback bound to the
 * navigation controller.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.games.arabicworld.DailyMixScreen

internal class DailyMixRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A fresh back-action wrapper is made whenever this body runs; all share one controller.
        DailyMixScreen(
            DailyMixBackAction(this.navController)
        )
        return
    }
}
