/*
 * Calls openStories with index 0, so viewing starts from the first story.
 */
package com.solnerix.app.presentation.profile.screen

private class OpenStoriesAtStart(private val openStories: (Int) -> Unit) : () -> Unit {
    override fun invoke() = openStories(0)
}
