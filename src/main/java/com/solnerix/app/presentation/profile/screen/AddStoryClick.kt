/*
 * Wraps the add-story callback as a function object that forwards each call.
 */
package com.solnerix.app.presentation.profile.screen

private class AddStoryClick(private val onAddStory: () -> Unit) : () -> Unit {
    override fun invoke() = onAddStory()
}
