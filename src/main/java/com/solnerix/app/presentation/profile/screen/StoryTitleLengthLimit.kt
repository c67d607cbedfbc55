/*
 * Stores new input only if it is 150 characters or fewer. Longer input is dropped.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class StoryTitleLengthLimit(
    private val text: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 150) text.value = it
    }
}
