/*
 * Pops the back stack only while the story editor is the current destination.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class PopBackStackIfStoryEditor(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        popBackStackIfStoryEditor()
    }

    private fun popBackStackIfStoryEditor() {
        val currentDestination = navController.currentDestination
        // A null destination or any other route does nothing.
        if (currentDestination?.route == "story_editor") {
            navController.popBackStack()
        }
    }
}
