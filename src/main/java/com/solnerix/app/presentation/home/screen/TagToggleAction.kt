package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState

/**
 * check records whether tag was selected when built; recreate the action when that changes.
 */
internal class TagToggleAction(
    private val check: Boolean,
    private val tag: String,
    private val selected: MutableState<String?>,
) : () -> Unit {

    // Tap a chip to select it, tap the selected chip again to clear the selection.
    override fun invoke() = setPinnedTagSelection(selected, if (check) null else tag)

}
