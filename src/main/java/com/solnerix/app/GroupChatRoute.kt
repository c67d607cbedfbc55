/*
 * Shows the chat screen for a group destination, using the route's id as the chat id and a back
 * action that pops the stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.chat.screen.IndividualChatScreen

class GroupChatRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If there are no arguments or no "id" key, chatId below becomes an empty string.
        val id = entry.arguments?.getString("id")
        // The third parameter keeps its default value.
        IndividualChatScreen(
            "",
            "",
            chatId = id ?: "",
            onBack = IndividualChatRouteBack(navController),
        )
    }
}
