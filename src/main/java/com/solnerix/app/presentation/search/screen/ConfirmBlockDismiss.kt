/*
 * Dismiss action for the block confirmation: it clears the flag and leaves the block state
 * unchanged.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState

internal class ConfirmBlockDismiss(private val confirmBlock: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmBlock.value = false
    }
}
