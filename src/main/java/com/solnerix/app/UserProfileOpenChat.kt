/*
 * Function object that copies the profile's username, display name and avatar URL into
 * ChatContactHolder, then navigates to the chat_conversation route.
 */
package com.solnerix.app

import androidx.navigation.NavHostController
import com.solnerix.app.navigation.ChatContactHolder

internal class UserProfileOpenChat(
    private val username: String,
    private val navController: NavHostController,
) : (String, String?) -> Unit {

    override fun invoke(
        displayName: String,
        avatarUrl: String?,
    ) {
        ChatContactHolder.username = username
        ChatContactHolder.name = displayName
        ChatContactHolder.photoUri = avatarUrl
        // Navigation happens only after all three holder fields are written.
        navController.navigate("chat_conversation")
    }
}
