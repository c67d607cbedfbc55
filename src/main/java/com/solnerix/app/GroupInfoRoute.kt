/*
 * Shows group info for the group named by the "id" route argument; back pops the controller's
 * stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.chat.screen.GroupInfoScreen

/** GroupInfo composable route entry. */
internal class GroupInfoRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Missing arguments or a missing key give an empty string instead of null.
        val groupId: String = entry.arguments?.getString("id") ?: ""
        GroupInfoScreen(groupId = groupId, onBack = GroupInfoBackAction(navController))
    }
}
