/*
 * Shows the title's character count out of 150, for example "42/150". Reading text.value makes the
 * label recompose whenever the state changes.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.i18n.Text

internal class StoryTitleCounter(
    private val text: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("${text.value.length}/150")
    }
}
