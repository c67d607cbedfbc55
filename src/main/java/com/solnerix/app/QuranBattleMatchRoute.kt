/*
 * Shows the Quran battle match for its destination and passes in a callback that pops the
 * navigation controller's back stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.games.quranquest.battle.QuranBattleMatch

internal class QuranBattleMatchRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The match takes only the back callback; nothing from the entry is forwarded.
        QuranBattleMatch(
            QuranBattleMatchBackAction(this.navController)
        )
        return
    }
}
