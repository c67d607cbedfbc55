/*
 * Renders the calls screen, giving it a back callback that pops the shared controller's back
 * stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.call.CallsScreen

internal class CallsComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // A new callback object is created on each composition.
        CallsScreen(
            onBack = CallsPopBack(navController)
        )
    }
}
