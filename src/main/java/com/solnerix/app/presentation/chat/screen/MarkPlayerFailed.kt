/*
 * Sets the shared failed flag to true when invoked, and nothing in this class ever resets it.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class MarkPlayerFailed(
    private val failed: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        failed.value = true
    }
}
