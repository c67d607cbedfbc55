/*
 * Shows the new-group screen and, once a group is created, replaces it with that group's chat so
 * that back skips the creation form.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.chat.screen.NewGroupScreen

// ── groups ──────────────────────────────────────────────────────────────────
class NewGroupRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        NewGroupScreen(
            onBack = { navController.popBackStack() },
            onCreated = { groupId ->
                navController.navigate("group_chat/$groupId") {
                    // Popping "new_group" inclusively removes the form before the chat is pushed;
                    // for group id 7 the route becomes "group_chat/7", and back then returns to
                    // whatever preceded the form.
                    popUpTo("new_group") { inclusive = true }
                }
            }
        )
    }
}
