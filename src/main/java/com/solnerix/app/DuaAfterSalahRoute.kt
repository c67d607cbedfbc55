/*
 * Renders the Dua-after-Salah screen for a navigation destination, giving it one callback that
 * pops the back stack and one that navigates to the "tasbih" route as single-top.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.salah.screen.DuaAfterSalahScreen

internal class DuaAfterSalahRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedComposable: AnimatedContentScope, it: NavBackStackEntry) {
        DuaAfterSalahScreen(DuaAfterSalahBackAction(navController), NavigateToTasbih(navController))
    }
}
