/*
 * Composes the Quran quest map for this destination, giving it a back callback over the navigation
 * controller.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.games.quranquest.QuranQuestMap

internal class QuranQuestMapRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Each run of this body creates its own back-action wrapper.
        QuranQuestMap(
            QuranQuestMapBackAction(this.navController)
        )
        return
    }
}
