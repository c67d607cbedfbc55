package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.FlashcardsScreen

/**
 * Holds the controller so the back callback can pop the stack; the invoke parameters are unused.
 */
internal class FlashcardsComposable(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        FlashcardsScreen(onBack = { navController.popBackStack() })
    }
}
