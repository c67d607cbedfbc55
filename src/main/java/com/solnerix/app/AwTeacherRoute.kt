/*
 * Renders the teacher screen for its destination, supplying a back callback that pops the
 * navigation controller's back stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.games.arabicworld.AwTeacherScreen

internal class AwTeacherRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Neither the animation scope nor the entry's arguments reach this screen.
        AwTeacherScreen(
            AwTeacherBackAction(this.navController)
        )
        return
    }
}
