/*
 * Renders the tajweed learning screen as a navigation destination, its back action popping the
 * controller's back stack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.TajweedScreen

internal class TajweedComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // popBackStack removes this entry so the prior destination shows again.
        TajweedScreen(onBack = { navController.popBackStack() })
    }
}
