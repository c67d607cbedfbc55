/*
 * Forwards each call straight to the given story picker callback.
 */
package com.solnerix.app.presentation.profile.screen

private class InvokeStoryPicker(private val storyPicker: () -> Unit) : () -> Unit {
    override fun invoke() = storyPicker()
}
