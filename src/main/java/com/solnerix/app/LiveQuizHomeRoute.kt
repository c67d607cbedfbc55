/*
 * Composable route body that shows LiveQuizHome and wires its back action to pop the navigation
 * stack through LiveQuizHomeBack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.livequiz.LiveQuizHome

internal class LiveQuizHomeRoute(
    private val navController: NavHostController,
) {

    @Composable

    operator fun invoke(transitionScope: AnimatedContentScope, snapshot: NavBackStackEntry) {
        // A new LiveQuizHomeBack is built on each composition, holding only the controller.
        LiveQuizHome(onBack = LiveQuizHomeBack(navController))
    }
}
