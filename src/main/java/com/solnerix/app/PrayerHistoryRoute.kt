/*
 * Renders the prayer history screen for a navigation destination, passing a callback that pops the
 * back stack so the screen can leave itself.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.salah.screen.PrayerHistoryScreen

internal class PrayerHistoryRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedComposable: AnimatedContentScope, it: NavBackStackEntry) {
        PrayerHistoryScreen(PrayerHistoryBackAction(navController))
    }
}
