package com.solnerix.app

import androidx.navigation.NavHostController

/**
 * Navigates to [route]. When an AI chat route is opened while an AI chat is
 * already the current destination, the current chat is popped first.
 */
internal class OpenAiRouteAction(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(route: String) {
        val isAiChat = route.startsWith("ai_chat/")
        // Popping first means opening a chat from another chat replaces it instead of stacking a
        // second chat.
        if (isAiChat &&
            navController.currentDestination?.route == "ai_chat/{id}"
        ) {
            navController.popBackStack()
        }
        navController.navigate(route)
    }
}
