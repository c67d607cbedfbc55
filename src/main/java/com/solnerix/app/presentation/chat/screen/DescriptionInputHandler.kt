/*
 * Callback that passes edited description text to writeDescription with descriptionState, so the
 * field keeps a bounded length.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class DescriptionInputHandler(
    private val descriptionState: MutableState<String>,
) : Function1<String, kotlin.Unit> {
    override fun invoke(text: String) {
        // Input over 500 characters is ignored whole, not cut, so the prior value stays.
        if (text.length <= 500) writeDescription(descriptionState, text)
    }
}
