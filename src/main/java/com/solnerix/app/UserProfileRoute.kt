/*
 * Composable route that shows a profile for the username taken from SelectedUserHolder, with back
 * popping the stack and chat opening through UserProfileOpenChat.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.search.screen.UserProfileViewScreen

internal class UserProfileRoute(
    private val navController: NavHostController,
) {

    @Composable

    operator fun invoke(transitionScope: AnimatedContentScope, snapshot: NavBackStackEntry) {
        // The provider runs only on first composition; the result is saved, so the same username
        // survives recreation even if the holder later changes.
        val username = rememberSaveable(init = SelectedUsernameProvider)
        // A null holder value arrives as an empty string, so nothing is rendered.
        if (username.isNotBlank()) {
            UserProfileViewScreen(
                username = username,
                onBack = UserProfileBack(navController),
                onOpenChat = UserProfileOpenChat(username, navController),
            )
        }
    }
}
