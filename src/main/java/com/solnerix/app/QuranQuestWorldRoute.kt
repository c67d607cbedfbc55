/*
 * Composes the quest world screen for a zone read from the entry's arguments, passing a back
 * callback that pops the controller's back stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.games.quranquest.QuranQuestWorldScreen

internal class QuranQuestWorldRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The zone arrives as a string, so "3" gives 3, while missing arguments or non-numeric
        // text like "2a" give 0.
        val zone = entry.arguments?.getString("zone")?.toIntOrNull() ?: 0
        QuranQuestWorldScreen(
            zone,
            QuranQuestWorldBackAction(this.navController)
        )
        return
    }
}
