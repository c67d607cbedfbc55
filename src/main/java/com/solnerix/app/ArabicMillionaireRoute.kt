/*
 * Shows the millionaire quiz screen for this destination and passes it a callback that pops the
 * navigation controller's back stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.games.arabicworld.ArabicMillionaireScreen

internal class ArabicMillionaireRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The callback is created anew on each run of this body and always targets the same
        // controller.
        ArabicMillionaireScreen(
            ArabicMillionaireBackAction(this.navController)
        )
        return
    }
}
