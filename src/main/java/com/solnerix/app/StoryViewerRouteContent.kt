/*
 * Opens the story viewer with its stories and start position read from the global StoryViewHolder
 * and marks stories viewed through a helper view model. Profile taps store the username in
 * SelectedUserHolder before navigating to the user profile destination.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.presentation.chat.screen.StoryViewerScreen
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel
import com.solnerix.app.util.StoryViewHolder

internal class StoryViewerRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // One view model instance both records viewed stories and is handed to the screen itself.
        val model = hiltViewModel<StoryViewerHelperViewModel>()
        // remember keeps the first nextGroups value, so later writes to the holder leave the
        // groups unchanged while this entry stays composed.
        val list = remember { StoryViewHolder.nextGroups }
        StoryViewerScreen(
            ownerName = StoryViewHolder.ownerName,
            stories = StoryViewHolder.stories,
            startIndex = StoryViewHolder.startIndex,
            onViewStory = { storyId -> model.markViewed(storyId) },
            onBack = { navController.popBackStack() },
            storyGroups = list,
            onOpenProfile = { username ->
                SelectedUserHolder.selectedUsername = username
                navController.navigate("user_profile")
            },
            hiltViewModel = model,
        )
    }
}
