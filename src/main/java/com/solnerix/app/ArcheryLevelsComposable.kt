/*
 * Hosts the archery levels screen as a navigation destination and gives it a back callback that
 * pops the current entry off the navigation stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.archery.ArcheryLevelsScreen

class ArcheryLevelsComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBack: NavBackStackEntry) {
        ArcheryLevelsScreen(
            onBack = ArcheryLevelsPopBack(navController),
        )
    }
}
