/*
 * Shows the words learning screen for a navigation destination, binding its back action to the
 * navigation controller held here.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.learn.WordsScreen

internal class WordsComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Back pops the top entry, revealing the destination that opened this one.
        WordsScreen(onBack = { navController.popBackStack() })
    }
}
