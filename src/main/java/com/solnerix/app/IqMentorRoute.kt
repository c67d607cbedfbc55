/*
 * Shows the IQ mentor screen for a navigation destination and gives it a back action that pops the
 * shared controller's back stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.iqarena.IqMentorScreen

class IqMentorRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        IqMentorScreen(IqMentorRouteBack(navController))
    }
}
