/*
 * Composes the practice screen, taking the game to show from the entry's arguments and handing the
 * screen a callback that pops the back stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.games.arabicworld.AwPracticeScreen

internal class AwPracticeRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A null arguments bundle or a missing "game" key both give the default "find".
        val game = entry.arguments?.getString("game") ?: "find"
        AwPracticeScreen(
            game,
            AwPracticeBackAction(this.navController)
        )
        return
    }
}
