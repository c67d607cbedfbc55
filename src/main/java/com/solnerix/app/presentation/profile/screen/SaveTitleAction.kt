/*
 * Trims whitespace from both ends of the current title input and sends the result to onPost,
 * leaving the state unchanged.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

internal class SaveTitleAction(
    private val onPost: (String) -> Unit,
    private val titleInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onPost(titleInput.value.trim())
    }
}
