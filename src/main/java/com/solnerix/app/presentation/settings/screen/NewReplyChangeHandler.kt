/*
 * Updates the new-reply field but drops an over-length edit whole instead of cutting it, so the
 * previous text stays.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

private class NewReplyChangeHandler(private val newReply: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        // Quick replies are capped at 200 characters
        if (it.length <= 200) {
            this.newReply.value = it
        }
    }
}
