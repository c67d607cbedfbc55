/*
 * Shows a one-to-one chat whose partner comes from the shared ChatContactHolder, not from route
 * arguments. That holder must therefore be filled before navigating here, and back pops the stack.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.navigation.ChatContactHolder
import com.solnerix.app.presentation.chat.screen.IndividualChatScreen

/**
 * Destination content for a chat conversation with the contact held in
 * [ChatContactHolder].
 */
class IndividualChatRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A null username becomes an empty id, and the screen is still shown.
        val uid = ChatContactHolder.username.orEmpty()
        // Only the name gets a fallback; photoUri is passed on unchanged.
        val name = ChatContactHolder.name ?: "User"
        IndividualChatScreen(
            otherUserId = uid,
            otherUserName = name,
            otherProfilePic = ChatContactHolder.photoUri,
            onBack = IndividualChatOnBack(navController)
        )
    }
}
