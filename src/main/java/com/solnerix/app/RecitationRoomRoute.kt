/*
 * Composable route body that shows RecitationRoomScreen and wires its back action to pop the
 * navigation stack through RecitationRoomBack.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.games.recitation.RecitationRoomScreen

internal class RecitationRoomRoute(
    private val navController: NavHostController,
) {

    @Composable

    operator fun invoke(transitionScope: AnimatedContentScope, snapshot: NavBackStackEntry) {
        // A new RecitationRoomBack is built on each composition, holding only the controller.
        RecitationRoomScreen(onBack = RecitationRoomBack(navController))
    }
}
