/*
 * Renders the story editor with a close callback that pops only while the editor is current.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnerix.app.presentation.story.StoryEditorScreen

internal class StoryEditorComposable(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Guarding by route keeps a repeated close from popping a screen below the editor.
        StoryEditorScreen(
            onClose = PopBackStackIfStoryEditor(navController)
        )
    }
}
