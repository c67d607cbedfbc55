/*
 * Turns a tap on a caption chip into a no-argument function that passes the chip text, caption
 * state and view model to insertCaption.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class InsertCaptionAction(
    val t: String,
    val captionState: MutableState<TextFieldValue>,
    val vm: ReelComposerViewModel,
) : () -> Unit {
    override fun invoke() = insertCaption(captionState, vm, t)
}
